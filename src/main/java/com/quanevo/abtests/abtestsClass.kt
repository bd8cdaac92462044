/*
 * Loads Firebase Remote Config with bundled XML defaults, fetches and activates the latest values,
 * then reports every key starting with the A/B test prefix to analytics before calling the
 * caller's completion callback. All state lives in the shared Remote Config singleton, so getValue
 * returns whatever was last activated, or the XML defaults before that.
 */
package com.quanevo.abtests

import android.app.Activity
import android.util.Log
import com.quanevo.analytics.AppAnalytics.EventInterpreter
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.json.JSONObject

class abtestsClass {
    companion object staticFields {
        private val TAG = staticFields.javaClass.simpleName

        private val m_abTestsPrefix       = "AB_TEST_"
        private val m_abTestValueEvent    = "AB_TEST_VALUE"

        fun getTAG(): String { return TAG}

        fun initClass(_activity: Activity, onComplete : () -> Unit) {
            val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
            remoteConfig.setDefaultsAsync(R.xml.abtests_defaults)
            // The listener runs whether the fetch succeeded or failed, so analytics reporting and
            // onComplete happen either way; after a failure the reported values are the defaults
            // or the previously activated set.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    val TAG = getTAG()
                    Log.d(TAG, "remoteConfig activated")
                    Log.d(TAG, if (task.isSuccessful) "remoteConfig fetch complete" else "remoteConfig fetch failed")
                    sendABTestValues(_activity)
                    onComplete()
                }
        }

        private fun configureSettings(builder: FirebaseRemoteConfigSettings.Builder) {
            builder.setMinimumFetchIntervalInSeconds(0)
        }

        private fun logInstallationToken(task: Task<InstallationTokenResult>) {
            if (task.isSuccessful) {
                Log.d(
                    "Installations",
                    "Firebase Android installation token received"
                )
            } else {
                Log.e("Installations", "Unable to get installation token")
            }
        }

        @JvmStatic fun getValue(_key:String):String {
            return Firebase.remoteConfig.getString(_key)
        }

        private fun sendABTestValues(_activity: Activity) {
            val tests = Firebase.remoteConfig.getKeysByPrefix(m_abTestsPrefix)
            for(test in tests) {
                // Each key is sent as its own AB_TEST_VALUE event whose payload is a one-entry
                // JSON object, for example {"AB_TEST_button":"green"}.
                val dict = mapOf(test to getValue(test))
                val param = JSONObject(dict).toString()
                EventInterpreter.sendAnalyticsJson(_activity, m_abTestValueEvent, param)
            }
        }
    }
}
