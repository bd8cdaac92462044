// Stand-in for AppLovin MAX's revenue callback (com.applovin:applovin-sdk), not served.
package com.applovin.mediation

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
