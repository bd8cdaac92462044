/*
 * Models a payment request body for Gson, with each @SerializedName fixing the JSON key so that
 * renaming a Kotlin property leaves the wire format unchanged; nested objects such as receipt,
 * transfers and deal serialize inline.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Only amount is required; every other field defaults to null, and Gson omits null fields by
 * default, so RequestInfo(amount) yields a body holding only the amount object.
 */
data class RequestInfo(
    @SerializedName("amount")
    val amount: AmountInfo,
    @SerializedName("description")
    val description: String?=null,
    @SerializedName("receipt")
    val receipt: ReceiptInfo?=null,
    @SerializedName("recipient")
    val recipient: RecipientInfo?=null,
    @SerializedName("payment_token")
    val payment_token: String?=null,
    @SerializedName("payment_method_id")
    val payment_method_id: String?=null,
    @SerializedName("payment_method_data")
    val payment_method_data: PaymentMethodDataInfo?=null,
    @SerializedName("confirmation")
    val confirmation: String?=null,
    @SerializedName("save_payment_method")
    val save_payment_method: Boolean?=null,
    @SerializedName("capture")
    val capture: Boolean?=null,
    @SerializedName("client_ip")
    val client_ip: ConfirmationInfo?=null,
    @SerializedName("metadata")
    val metadata: MetadataInfo?=null,
    @SerializedName("airline")
    val airline: AmountInfo?=null,
    @SerializedName("transfers")
    val transfers: TransfersInfo?=null,
    @SerializedName("deal")
    val deal: DealInfo?=null,
    @SerializedName("fraud_data")
    val fraud_data: FraudDataInfo?=null,
    @SerializedName("merchant_customer_id")
    val merchant_customer_id: String?= null
)
