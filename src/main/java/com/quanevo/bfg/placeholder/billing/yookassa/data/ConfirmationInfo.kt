package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * How the payer confirms a payment. For a "redirect" [type] the flow opens [confirmation_url] on
 * the SDK's confirmation screen.
 */
data class ConfirmationInfo(
    @SerializedName("type")
    val type: String,
    @SerializedName("confirmation_url")
    val confirmation_url: String? = null
)
