package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * The payer's bank details. This flow does not read them, so only the bank name is modelled.
 */
data class PayerBankDetailsInfo(
    @SerializedName("bank_name")
    val bank_name: String
)
