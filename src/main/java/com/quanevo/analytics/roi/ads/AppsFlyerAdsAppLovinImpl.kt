package com.quanevo.analytics.roi.ads

import android.app.Application
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.MediationNetwork
import com.quanevo.analytics.roi.RoiDependency
import java.util.Currency

/**
 * Ad revenue: the ad code sets this as each AppLovin MAX ad's revenue listener, and every paid
 * impression goes to AppsFlyer's ad-revenue SDK while started.
 */
class AppsFlyerAdsAppLovinImpl : RoiDependency, MaxAdRevenueListener {
    private var m_bStarted = false

    /** Ad revenue has no test mode, so [isSandbox] does not apply. */
    override fun start(context: Context, isSandbox: Boolean) {
        AppsFlyerAdRevenue.initialize(AppsFlyerAdRevenue.Builder(context.applicationContext as Application).build())
        m_bStarted = true
    }

    override fun stop() {
        m_bStarted = false
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        if (m_bStarted) {
            // MAX reports revenue in US dollars.
            AppsFlyerAdRevenue.logAdRevenue(ad.networkName, MediationNetwork.applovinmax,
                Currency.getInstance("USD"), ad.revenue, mapOf("ad_unit" to ad.adUnitId))
        }
    }
}
