// Stand-in for the Google Mobile Ads SDK's entry point (com.google.android.gms:play-services-ads), not served.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    /** No ad network here: initializing is only written to the log (tag "MobileAds"). */
    @JvmStatic fun initialize(context: Context) {
        Log.i("MobileAds", "initialize")
    }
}
