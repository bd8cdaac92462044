package com.quanevo.analytics.dma

import android.content.Context
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerLib

/**
 * Sets AppsFlyer's consent data. It runs before AnalyticsWrapper.init starts AppsFlyer, so the
 * first launch already carries it.
 */
class AppsFlyerDmaImpl : DmaDependency {
    override fun start(context: Context, isGdprUser: Boolean, hasConsent: Boolean) {
        // One consent covers both data usage and ad personalization: the consent form asks once.
        val consent = if (isGdprUser) AppsFlyerConsent.forGDPRUser(hasConsent, hasConsent)
            else AppsFlyerConsent.forNonGDPRUser()
        AppsFlyerLib.getInstance().setConsentData(consent)
    }
}
