package com.quanevo.analytics

/** One paid ad impression, as FirebaseWrapper.sendRevenueAds reports it. */
class AdsDataModel(
    val adPlatform: String,
    val adSource: String,
    val adFormat: String,
    val adUnitName: String,
    val value: Double,
    val currency: String
)
