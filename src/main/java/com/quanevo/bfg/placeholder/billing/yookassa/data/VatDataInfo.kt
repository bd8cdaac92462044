/*
 * Holds VAT data for Gson: type is required, while amount and rate default to null and are then
 * omitted from the output.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

data class VatDataInfo(
    @SerializedName("type")
    val type: String,
    @SerializedName("amount")
    val amount: AmountInfo?=null,
    @SerializedName("rate")
    val rate: String?=null
)
