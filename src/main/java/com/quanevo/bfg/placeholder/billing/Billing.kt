package com.quanevo.bfg.placeholder.billing

import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.bfg.placeholder.GameNativeMsgProcessor

import org.json.JSONObject

/**
 * A store backend behind BillingService. Callers name products, never purchase tokens, so each
 * backend finds the owned purchase itself. Answers reach the engine through
 * GameActivity.nativeCheckPurchase or as messages.
 */
abstract class Billing {
    abstract fun getPurchases()
    abstract fun requestDetails(ids: Array<String>?)
    abstract fun requestDetails(ids: Array<String>?, productType: String)
    abstract fun purchase(sku: String?, payload: String?)
    abstract fun consume(productId: String?)
    abstract fun acknowledge(productId: String?)
    open fun onMobileIntegrationInitialized() {}
    open fun onCreate() {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroy() {}

    protected val game: GameActivity
        get() = GameActivity.getGameActivity()

    /** One message 5001 per product, so the engine needs no list parsing. */
    protected fun sendDetails(id: String, name: String, desc: String, price: String, currency: String) {
        game.m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_IAPItemDetailsRequestResultWithJSON,
            productJson(id, name, desc, price, currency))
    }

    /**
     * Sends a purchase state as message 6000 directly: nativeCheckPurchase would unlock the game
     * for the unlock sku whatever the state, so failures must not go through it.
     */
    protected fun sendState(state: Int, sku: String?) {
        game.m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, state.toString(), sku ?: "")
    }

    companion object staticFields {
        /** The product JSON, with the keys GameActivity.purchaseInGameStoreItem reads back. */
        fun productJson(id: String, name: String, desc: String, price: String, currency: String): String =
            JSONObject().put("ProductId", id).put("ProductName", name).put("ProductDesc", desc)
                .put("Price", price).put("CurrencySymbol", currency).toString()
    }
}
