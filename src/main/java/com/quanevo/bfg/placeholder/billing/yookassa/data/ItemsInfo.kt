package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * A receipt line. This flow sends no receipt, so only the description is modelled.
 */
data class ItemsInfo(
    @SerializedName("description")
    val description: String
)
