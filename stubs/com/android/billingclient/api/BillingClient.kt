// Stand-in for the Google Play Billing Library's client (com.android.billingclient:billing), which needs the Play Store app.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import org.json.JSONObject

import java.util.UUID

/**
 * An in-process store that answers unpaid: it lists no product, owns nothing and ends every
 * purchase flow cancelled, unless a test lists a product, marks one paid or adds an owned
 * purchase. Answers are posted to the main thread, where the real client delivers them.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun build() = BillingClient(listener)
    }

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        answer { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.productList.mapNotNull { listed[it.productId] }
        answer { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found) }
    }

    /** Stands for the payment screen: only a product a test marked paid is bought, once. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val id = params.productDetailsParamsList[0].productDetails.productId
        val code = when {
            owned.any { id in it.products } -> BillingResponseCode.ITEM_ALREADY_OWNED
            paid.remove(id) -> BillingResponseCode.OK
            else -> BillingResponseCode.USER_CANCELED
        }
        val bought = if (code != BillingResponseCode.OK) null
            else listOf(Purchase(JSONObject().put("productId", id).put("purchaseToken", UUID.randomUUID().toString()).toString(), ""))
        if (bought != null) owned += bought
        answer { listener?.onPurchasesUpdated(BillingResult(code), bought) }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val found = if (params.productType == ProductType.INAPP) ArrayList(owned) else emptyList<Purchase>()
        answer { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), found) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = if (owned.removeAll { it.purchaseToken == params.purchaseToken }) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        answer { listener.onConsumeResponse(BillingResult(code), params.purchaseToken) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = owned.find { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        answer { listener.onAcknowledgePurchaseResponse(BillingResult(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED)) }
    }

    private fun answer(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    companion object staticFields {
        /** The store's catalogue: products a test listed. */
        @JvmField val listed = HashMap<String, ProductDetails>()

        /** Products whose next purchase flow a test has paid for. */
        @JvmField val paid = HashSet<String>()

        /** The account's purchases: bought in a paid flow or added by a test. */
        @JvmField val owned = ArrayList<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Test hook: lists a one-time product in the catalogue. */
        @JvmStatic
        fun listProduct(id: String, name: String, description: String, formattedPrice: String, currencyCode: String) {
            listed[id] = ProductDetails(id, ProductType.INAPP, name, description,
                ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, currencyCode))
        }
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")
