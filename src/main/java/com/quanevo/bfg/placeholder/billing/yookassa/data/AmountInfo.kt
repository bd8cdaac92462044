package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * A sum of money: [value] as a string with two decimals, e.g. "1299.00", and [currency] as an
 * ISO-4217 code, e.g. "RUB".
 */
data class AmountInfo(
    @SerializedName("value")
    val value: String,
    @SerializedName("currency")
    val currency: String
)
