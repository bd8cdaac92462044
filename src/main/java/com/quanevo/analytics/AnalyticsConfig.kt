package com.quanevo.analytics

/**
 * Settings App hands to AnalyticsWrapper.init. Java sees setDEBUG, setSTORE_PLATFORM and
 * setAPPSFLYER_KEY with their getters.
 */
class AnalyticsConfig {
    /** Turns on the AppsFlyer SDK's debug log. */
    var DEBUG = false
    /** The store the build is for, e.g. "GOOGLE_PLAY". */
    var STORE_PLATFORM = ""
    /** AppsFlyer dev key that init starts the SDK with. */
    var APPSFLYER_KEY = ""
}
