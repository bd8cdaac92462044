package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Card data for paying without a token. This flow pays with a token, so only the number is
 * modelled.
 */
data class PaymentMethodDataCartInfo(
    @SerializedName("number")
    val number: String
)
