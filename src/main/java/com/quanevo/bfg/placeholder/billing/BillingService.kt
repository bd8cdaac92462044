/*
 * Wraps a store-specific Billing backend chosen from StorePlatform at construction, forwarding
 * purchase, query and activity lifecycle calls to it. For in-game items priced in roubles on
 * Google Play builds with the YooKassa flag on, it instead rewrites the item's currency and price
 * and runs a YooKassa checkout, whose activity results come back through onActivityResult.
 */
package com.quanevo.bfg.placeholder.billing

import android.app.Activity
import android.content.Intent

import com.quanevo.bfg.placeholder.StorePlatform
import com.quanevo.bfg.placeholder.billing.yookassa.YooKassaBilling
import com.quanevo.bfg.placeholder.helpers.helperFuncs
import com.quanevo.cc5.BuildConfig

import ru.evtatia.sdk.kassa.payments.Checkout

class BillingService(private val activity: Activity) : ActivityObserver() {
    private var billingService: Billing? = null
    /**
     * Handed to YooKassaBilling when a YooKassa purchase starts, so it must be set before
     * purchaseInGameStoreItem to take effect.
     */
    var customerId: String? = null

    /**
     * Stays null until the first YooKassa purchase and is replaced by each later one.
     */
    private var billingYooKassa : YooKassaBilling? = null

    /**
     * Platforms other than Google Play and Amazon leave billingService null, so every delegating
     * method below silently does nothing.
     */
    init {
        when (StorePlatform.storePlatformType) {
            StorePlatform.StorePlatformType.GOOGLE_PLAY -> {
                billingService = BillingGoogleNew(activity)
            }

            StorePlatform.StorePlatformType.AMAZON_APPSTORE -> {
                billingService = BillingAmazon(activity)
            }

            else -> {
            }
        }
    }

    fun getPurchases() {
        if (billingService != null) {
            billingService!!.getPurchases()
        }
    }
    fun requestDetails(ids: Array<String>?) {
        if (billingService != null) {
            billingService!!.requestDetails(ids)
        }
    }
    fun requestDetails(ids: Array<String>?, productType: String) {
        if (billingService != null) {
            billingService!!.requestDetails(ids,productType)
        }
    }
    fun purchase(sku: String?, payload: String?) {
        if (billingService != null) {
            billingService!!.purchase(sku,payload)
        }
    }

    fun consume(token: String?) {
        if (billingService != null) {
            billingService!!.consume(token)
        }
    }
    fun acknowledge(token: String?) {
        if (billingService != null) {
            billingService!!.acknowledge(token)
        }
    }
    fun onMobileIntegrationInitialized() {
        if (billingService != null) {
            billingService!!.onMobileIntegrationInitialized()
        }
    }
    override fun onPause() {
        if (billingService != null) {
            billingService!!.onPause()
        }
    }
    override fun onResume() {
        if (billingService != null) {
            billingService!!.onResume()
        }
    }

    override fun onCreate() {
        if (billingService != null) {
            billingService!!.onCreate()
        }
    }

    override fun onStart() {
        if (billingService != null) {
            billingService!!.onStart()
        }
    }

    override fun onStop() {
        if (billingService != null) {
            billingService!!.onStop()
        }
    }
    override fun onDestroy() {
        if (billingService != null) {
            billingService!!.onDestroy()
        }
    }

    /**
     * Only requests 1 and 2 are forwarded, and only after a YooKassa purchase has created
     * billingYooKassa; the store backend receives no activity results from here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes used by the YooKassa payment flow
        if(requestCode == 1
            || requestCode == 2)
        {
            if (billingYooKassa != null) {
                billingYooKassa!!.onActivityResult(requestCode,resultCode,data)
            }
        }
    }
    override fun onNewIntent(intent: Intent?) {

    }
    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Returns false only when the YooKassa build flag is on, the platform is Google Play, and the
     * currency contains ₽ or "RUB"; a currency of "USD" or an empty one returns true and goes to
     * the store purchase.
     */
    fun isNotForYooKassa(storeItem: StoreItem) : Boolean {
        if (BuildConfig.YOOKASSA_BILLING.not())
            return true
        if (StorePlatform.googlePlay.not())
            return true
        if (storeItem.currency.isEmpty())
            return true
        if (storeItem.currency.contains("\u20BD").not() &&
            storeItem.currency.contains("RUB").not())
            return true
        return false
    }

    /**
     * Turns a localized price into bare digits by stripping non-breaking spaces and currency
     * marks, then one zero-cents suffix, then remaining separators; "1 299,00 ₽" with non-breaking
     * spaces becomes "1299,00", then "1299".
     */
    private fun formatPrice(storeItem: StoreItem) {
        // Remove currency
        storeItem.price = storeItem.price
            .replace("\u00A0", "")
            .replace("\u202F", "")
            .replace("RUB", "").replace("\u20BD", "")
        // Remove cents
        val decimalPointCharacters = listOf(".00", ",00", ".0", ",0")
        // ".00" is tried before ".0" and the loop stops after one match, so "10.00" becomes "10";
        // trying ".0" first would leave "10.0" and end as "100".
        for (character in decimalPointCharacters) {
            if (storeItem.price.endsWith(character)) {
                storeItem.price = storeItem.price.removeSuffix(character)
                break
            }
        }
        storeItem.price = storeItem.price.replace(",", "").replace(".", "")
    }

    /**
     * Mutates the given storeItem in place, so the caller sees currency "RUB" and the reformatted
     * price afterwards; onComplete is only used on the YooKassa path, never for the store
     * purchase.
     */
    fun purchaseInGameStoreItem(storeItem: StoreItem, srProductInfoJson: String, onComplete : ((String, String) -> Unit)?) {
        if (isNotForYooKassa(storeItem)) {
            purchase(storeItem.sku, srProductInfoJson)
            return
        }
        storeItem.currency = "RUB"
        formatPrice(storeItem)

        billingYooKassa = YooKassaBilling(activity, storeItem, customerId)
        billingYooKassa?.purchase(onComplete)
    }
    private fun showToken(data: Intent?) {
        if (data != null) {
            val result = Checkout.createTokenizationResult(data)
            result.paymentToken
            helperFuncs.showToast("Успешно!")
        } else {
            showError()
        }
    }

    fun showError() {
        val string = "Ошибка!"
        helperFuncs.showToast(string)
    }

    fun getCurrency(): String? {
        return null
    }

    fun getName(): String? {
        return null
    }
}
