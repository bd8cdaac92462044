package com.quanevo.analytics.roi

import android.content.Context
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store

/** Purchase revenue: AppsFlyer's purchase connector watches Google Play transactions and reports them. */
class AppsFlyerRoiImpl : RoiDependency {
    private lateinit var m_PurchaseClient: PurchaseClient

    override fun start(context: Context, isSandbox: Boolean) {
        m_PurchaseClient = PurchaseClient.Builder(context, Store.GOOGLE).setSandbox(isSandbox).build()
        m_PurchaseClient.startObservingTransactions()
    }

    override fun stop() {
        m_PurchaseClient.stopObservingTransactions()
    }
}
