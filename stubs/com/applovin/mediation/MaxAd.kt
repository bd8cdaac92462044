// Stand-in for AppLovin MAX's ad description (com.applovin:applovin-sdk), not served.
package com.applovin.mediation

/** The ad whose impression was paid. */
interface MaxAd {
    val revenue: Double
    val networkName: String
    val adUnitId: String
}
