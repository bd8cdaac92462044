package com.quanevo.bfg.placeholder.billing

/**
 * An in-game store product. Price and currency are writable because BillingService normalises
 * them in place before a YooKassa payment.
 */
class StoreItem(val sku: String, val productName: String, val productDesc: String, var price: String, var currency: String)
