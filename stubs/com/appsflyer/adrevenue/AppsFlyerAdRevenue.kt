// Stand-in for AppsFlyer's ad-revenue SDK (com.appsflyer:adrevenue), not served.
package com.appsflyer.adrevenue

import android.app.Application
import android.util.Log
import java.util.Currency

/** Writes each ad impression's revenue to the log (tag "AppsFlyerAdRevenue") once initialized. */
class AppsFlyerAdRevenue private constructor() {
    class Builder(application: Application) {
        fun build() = AppsFlyerAdRevenue()
    }

    companion object {
        private const val TAG = "AppsFlyerAdRevenue"
        private var instance: AppsFlyerAdRevenue? = null

        @JvmStatic fun initialize(revenue: AppsFlyerAdRevenue) {
            instance = revenue
        }

        /** Impressions before initialize are dropped, as the SDK cannot send them. */
        @JvmStatic fun logAdRevenue(monetizationNetwork: String, mediationNetwork: MediationNetwork,
                                    currency: Currency, revenue: Double, nonMandatory: Map<String, String>?) {
            if (instance != null) {
                Log.i(TAG, "logAdRevenue $monetizationNetwork $mediationNetwork $revenue ${currency.currencyCode} $nonMandatory")
            }
        }
    }
}

enum class MediationNetwork { applovinmax }
