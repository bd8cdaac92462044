package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * The buyer in a receipt. This flow sends no receipt, so only the e-mail is modelled.
 */
data class CustomerInfo(
    @SerializedName("email")
    val email: String? = null
)
