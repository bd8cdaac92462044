package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * The safe deal a payment belongs to. This flow makes no deals, so only the deal id is modelled.
 */
data class DealInfo(
    @SerializedName("id")
    val id: String
)
