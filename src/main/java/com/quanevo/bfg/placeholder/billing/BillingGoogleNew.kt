/*
 * Connects the engine's purchase requests to Google Play Billing. Every entry point goes through
 * whenReady, which moves to the UI thread and either runs its block at once or queues it until the
 * single pending connection attempt finishes. A purchase first looks up the product's details and
 * then launches the flow. Its outcome arrives separately in onPurchasesUpdated, which uses the sku
 * remembered in buying to name a failure. Restore, consume and acknowledge each first query the
 * owned one-time purchases and then act on the matching ones. Results go back through sendState,
 * sendDetails and game.nativeCheckPurchase.
 */
package com.quanevo.bfg.placeholder.billing

import android.app.Activity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.quanevo.bfg.placeholder.GameNativeMsgProcessor.IAPPurchaseState

/**
 * Google Play backend over the Play Billing Library. Every call runs on the main thread once the
 * client is connected; the engine calls in from its own thread.
 */
class BillingGoogleNew(private val activity: Activity) : Billing(), PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * The client reports purchase results to onPurchasesUpdated and connection results to
     * onBillingSetupFinished, both on this object. Pending one-time purchases are allowed;
     * productsOf drops them until they are PURCHASED.
     */
    private val client = BillingClient.newBuilder(activity).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()

    /** Calls waiting for the connection; the library refuses a second connect while one runs. */
    private val waiting = ArrayList<() -> Unit>()

    /** The sku whose purchase flow is open, so a cancel or failure can name it to the engine. */
    private var buying: String? = null

    /**
     * When the client is connected the block runs at once. Otherwise it is queued, and only the
     * first queued block starts a connection, so three calls made before setup give one
     * startConnection and three runs afterwards.
     */
    private fun whenReady(block: () -> Unit) = activity.runOnUiThread {
        if (client.isReady) {
            block()
        } else {
            waiting += block
            if (waiting.size == 1) client.startConnection(this)
        }
    }

    /**
     * The queue is emptied before the blocks run, so waiting.size == 1 marks a new attempt again.
     * When setup fails, the blocks are dropped without a reply to the engine, and the next call
     * tries to connect again.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val blocks = ArrayList(waiting)
        waiting.clear()
        if (billingResult.responseCode == BillingResponseCode.OK) blocks.forEach { it() }
    }

    /**
     * Nothing is done here; the next whenReady sees the client not ready and reconnects.
     */
    override fun onBillingServiceDisconnected() {}

    private fun queryOwned(listener: PurchasesResponseListener) =
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build(), listener)

    /**
     * Only PURCHASED purchases count, so a pending one contributes no product. A purchase listing
     * several products contributes each of them.
     */
    private fun productsOf(purchases: List<Purchase>) =
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.flatMap { it.products }.toTypedArray()

    private fun detailsParams(ids: List<String>, productType: String) = QueryProductDetailsParams.newBuilder()
        .setProductList(ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build() })
        .build()

    /** Owned purchases come back as restored; with none the engine gets E_EMPTY_PURCHASED_IAPP_LIST. */
    override fun getPurchases() = whenReady {
        // Each purchased product id is reported; for example, owned purchases of "gems" and
        // "coins" give ["gems", "coins"].
        queryOwned { _, purchases ->
            val skus = productsOf(purchases)
            if (skus.isEmpty()) sendState(IAPPurchaseState.E_EMPTY_PURCHASED_IAPP_LIST, "")
            else game.nativeCheckPurchase(IAPPurchaseState.E_RESTORED, skus)
        }
    }

    override fun requestDetails(ids: Array<String>?) = requestDetails(ids, ProductType.INAPP)

    override fun requestDetails(ids: Array<String>?, productType: String) = whenReady {
        // Null ids ask for an empty product list. A product with no one-time offer, such as a
        // subscription, is sent with an empty price and currency. Only products the store returns
        // are sent, so an unknown id gets no answer.
        client.queryProductDetailsAsync(detailsParams(ids.orEmpty().toList(), productType)) { _, list ->
            for (details in list) {
                val offer = details.oneTimePurchaseOfferDetails
                sendDetails(details.productId, details.name, details.description,
                    offer?.formattedPrice ?: "", offer?.priceCurrencyCode ?: "")
            }
        }
    }

    /** Play Billing has no developer payload any more, so the payload is not sent. */
    override fun purchase(sku: String?, payload: String?) = whenReady {
        // The sku is remembered before the lookup so that onPurchasesUpdated can name it; a later
        // purchase call replaces it.
        buying = sku
        // A null sku asks for no products. An empty details list fails the purchase as
        // ITEM_UNAVAILABLE without opening the flow; otherwise only the first returned details are
        // bought.
        client.queryProductDetailsAsync(detailsParams(listOfNotNull(sku), ProductType.INAPP)) { _, list ->
            val code = if (list.isEmpty()) BillingResponseCode.ITEM_UNAVAILABLE else client.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list[0]).build())).build()).responseCode
            // A launch that returns OK reports nothing here; its outcome comes through
            // onPurchasesUpdated.
            if (code != BillingResponseCode.OK) sendState(IAPPurchaseState.E_FAILURE, sku)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // The engine gets the purchased products of this update, so a purchase still pending
            // gives an empty array.
            BillingResponseCode.OK -> game.nativeCheckPurchase(BillingResponseCode.OK, productsOf(purchases.orEmpty()))
            // An already owned item is named by the remembered sku rather than by the update's
            // purchases.
            BillingResponseCode.ITEM_ALREADY_OWNED -> game.nativeCheckPurchase(BillingResponseCode.ITEM_ALREADY_OWNED, arrayOf(buying))
            else -> sendState(IAPPurchaseState.E_FAILURE, buying)
        }
    }

    override fun consume(productId: String?) = whenReady {
        // Every owned purchase that lists the product is consumed, and the results are ignored. A
        // null productId or no match consumes nothing.
        queryOwned { _, purchases ->
            for (purchase in purchases.filter { productId in it.products })
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { _, _ -> }
        }
    }

    override fun acknowledge(productId: String?) = whenReady {
        // This is the same lookup as consume, but purchases already acknowledged are skipped, so
        // they are not sent again.
        queryOwned { _, purchases ->
            for (purchase in purchases.filter { productId in it.products && !it.isAcknowledged })
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        }
    }

    /**
     * A later whenReady would start a new connection.
     */
    override fun onDestroy() = client.endConnection()
}
