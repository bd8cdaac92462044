/*
 * Payment method data that Gson maps to and from the JSON keys named in each @SerializedName,
 * where only type is required.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

 /**
  * The other fields default to null, so callers set only those that suit the type; Gson leaves
  * null fields out of its output by default.
  */
 data class PaymentMethodDataInfo(
    @SerializedName("type")
    val type: String,
    @SerializedName("login")
    val login: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("card")
    val card: PaymentMethodDataCartInfo? = null,
    @SerializedName("payment_purpose")
    val payment_purpose: String? = null,
    @SerializedName("vat_data")
    val vat_data: VatDataInfo? = null
)
