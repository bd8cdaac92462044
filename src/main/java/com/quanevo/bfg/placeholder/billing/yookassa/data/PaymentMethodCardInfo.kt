package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * The card a payment used. This flow does not read it, so only the last four digits are modelled.
 */
data class PaymentMethodCardInfo(
    @SerializedName("last4")
    val last4: String
)
