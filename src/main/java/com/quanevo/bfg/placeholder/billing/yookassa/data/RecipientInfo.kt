package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * The payment's recipient inside the shop. This flow pays the shop itself, so only the gateway id
 * is modelled.
 */
data class RecipientInfo(
    @SerializedName("gateway_id")
    val gateway_id: String
)
