package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Anti-fraud data. This flow sends none, so only the topped-up phone is modelled.
 */
data class FraudDataInfo(
    @SerializedName("topped_up_phone")
    val topped_up_phone: String? = null
)
