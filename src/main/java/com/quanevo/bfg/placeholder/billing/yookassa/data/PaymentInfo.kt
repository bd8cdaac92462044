package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * The payments API's answer for a payment. [status] is pending, waiting_for_capture, succeeded or
 * canceled; [confirmation] is present while the payer still has to confirm.
 */
data class PaymentInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("confirmation")
    val confirmation: ConfirmationInfo? = null
)
