package com.quanevo.bfg.placeholder.billing

import android.app.Activity

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserDataResponse
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.quanevo.bfg.placeholder.GameNativeMsgProcessor.IAPPurchaseState

/**
 * Amazon Appstore backend. The SDK answers every request through this listener. Amazon has no
 * purchase tokens: acknowledging and consuming both mean fulfilling the product's receipt.
 */
class BillingAmazon(activity: Activity) : Billing(), PurchasingListener {
    /** Receipt ids by sku, from purchases and purchase updates. */
    private val receipts = HashMap<String, String>()

    /** The sku being bought: a failed response carries no receipt to name it. */
    private var buying: String? = null

    init {
        PurchasingService.registerListener(activity.applicationContext, this)
    }

    override fun getPurchases() {
        PurchasingService.getPurchaseUpdates(true)
    }

    override fun requestDetails(ids: Array<String>?) = requestDetails(ids, "")

    /** Amazon tells product types apart by sku, so productType is not needed. */
    override fun requestDetails(ids: Array<String>?, productType: String) {
        PurchasingService.getProductData(ids.orEmpty().toSet())
    }

    override fun purchase(sku: String?, payload: String?) {
        buying = sku
        PurchasingService.purchase(sku)
    }

    override fun consume(productId: String?) = acknowledge(productId)

    override fun acknowledge(productId: String?) {
        receipts[productId]?.let { PurchasingService.notifyFulfillment(it, FulfillmentResult.FULFILLED) }
    }

    override fun onUserDataResponse(response: UserDataResponse) {}

    override fun onProductDataResponse(response: ProductDataResponse) {
        if (response.requestStatus != ProductDataResponse.RequestStatus.SUCCESSFUL) return
        // Amazon's price string already carries its currency sign.
        for (product in response.productData.values)
            sendDetails(product.sku, product.title, product.description, product.price, "")
    }

    override fun onPurchaseResponse(response: PurchaseResponse) {
        when (response.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                receipts[response.receipt.sku] = response.receipt.receiptId
                game.nativeCheckPurchase(BillingResponseCode.OK, arrayOf(response.receipt.sku))
            }
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> game.nativeCheckPurchase(BillingResponseCode.ITEM_ALREADY_OWNED, arrayOf(buying))
            else -> sendState(IAPPurchaseState.E_FAILURE, buying)
        }
    }

    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        if (response.requestStatus != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) return
        val owned = response.receipts.filter { !it.isCanceled }
        for (receipt in owned) receipts[receipt.sku] = receipt.receiptId
        if (owned.isEmpty()) sendState(IAPPurchaseState.E_EMPTY_PURCHASED_IAPP_LIST, "")
        else game.nativeCheckPurchase(IAPPurchaseState.E_RESTORED, owned.map { it.sku }.toTypedArray())
    }
}
