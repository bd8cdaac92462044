package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * An industry detail of a receipt. This flow sends no receipt, so only the federal id is modelled.
 */
data class ReceiptIndustryDetailsInfo(
    @SerializedName("federal_id")
    val federal_id: String
)
