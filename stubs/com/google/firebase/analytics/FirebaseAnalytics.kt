// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not served.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * With no Analytics server here, every event is written to the Android log under the tag
 * "FirebaseAnalytics" as one line: logEvent NAME {key=value, ...}, keys sorted, string values in
 * double quotes and numbers and booleans bare, e.g. logEvent first_start {version_code="15"}.
 */
class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val pairs = params?.let { bundle ->
            bundle.keySet().sorted().joinToString(", ") { key ->
                @Suppress("DEPRECATION") val value = bundle.get(key)
                if (value is String) "$key=\"$value\"" else "$key=$value"
            }
        }
        Log.i(TAG, "logEvent $name {${pairs ?: ""}}")
    }

    /** Logged as the screen_view event that Firebase records for a screen. */
    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        logEvent("screen_view", Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClassOverride ?: activity.javaClass.simpleName)
        })
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic fun getInstance(context: Context) = instance
    }
}
