// Stand-in for the Google Play Billing Library's Purchase and ProductDetails.
package com.android.billingclient.api

import org.json.JSONObject

/** A purchase read from its JSON, as the library's own constructor reads it. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val products: List<String> = listOf(json.getString("productId"))
    val purchaseToken: String = json.getString("purchaseToken")

    /** The JSON's purchaseState 4 marks a pending purchase; any other counts as purchased. */
    val purchaseState = if (json.optInt("purchaseState") == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    var isAcknowledged = json.optBoolean("acknowledged")
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class ProductDetails(val productId: String, val productType: String, val name: String, val description: String,
                     val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceCurrencyCode: String)
}
