package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * An operational detail of a receipt. This flow sends no receipt, so only the operation id is
 * modelled.
 */
data class ReceiptOperationalDetailsInfo(
    @SerializedName("operation_id")
    val operation_id: Int
)
