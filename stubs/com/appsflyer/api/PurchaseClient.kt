// Stand-in for AppsFlyer's purchase connector (com.appsflyer:purchase-connector), not served.
package com.appsflyer.api

import android.content.Context
import android.util.Log

/**
 * Would watch the store's transactions and report them to AppsFlyer for validation. The store
 * here sells nothing by itself, so observing is only written to the log (tag "PurchaseClient").
 */
class PurchaseClient private constructor(private val store: Store, private val sandbox: Boolean) {
    fun startObservingTransactions() {
        Log.i(TAG, "startObservingTransactions $store sandbox=$sandbox")
    }

    fun stopObservingTransactions() {
        Log.i(TAG, "stopObservingTransactions $store")
    }

    class Builder(context: Context, private val store: Store) {
        private var sandbox = false

        fun setSandbox(sandbox: Boolean) = apply { this.sandbox = sandbox }

        fun build() = PurchaseClient(store, sandbox)
    }

    private companion object {
        const val TAG = "PurchaseClient"
    }
}

enum class Store { GOOGLE }
