/*
 * Holds one transfer entry that Gson maps to and from JSON.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * account_id and amount are required; status, platform_fee_amount, description and metadata
 * default to null, and Gson leaves them out when serializing under its default settings.
 */
data class TransfersInfo(
    @SerializedName("account_id")
    val account_id: String,
    @SerializedName("amount")
    val amount: AmountInfo,
    @SerializedName("status")
    val status: String?=null,
    @SerializedName("platform_fee_amount")
    val platform_fee_amount: AmountInfo?=null,
    @SerializedName("description")
    val description: String?=null,
    @SerializedName("metadata")
    val metadata: MetadataInfo?=null
)
