package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * The shop's own key-value data on a payment. This flow sends none, so only an order id is
 * modelled.
 */
data class MetadataInfo(
    @SerializedName("order_id")
    val order_id: String? = null
)
