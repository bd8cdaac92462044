package com.quanevo.analytics.AppAnalytics

import android.app.Activity
import com.quanevo.analytics.AnalyticsWrapper
import org.json.JSONObject

/** Entry point for events that the engine (and the A/B tests) describe as JSON. */
class EventInterpreter {
    companion object staticFields {
        /**
         * Sends [event] with the pairs of the JSON object [json] as parameters. org.json keeps the
         * value types, e.g. {"level":3,"score":2.5,"name":"a"} gives an Integer, a Double and a
         * String.
         */
        @JvmStatic fun sendAnalyticsJson(activity: Activity, event: String, json: String) {
            val jsonObject = JSONObject(json)
            val params = HashMap<String, Any>()
            for (key in jsonObject.keys()) {
                params[key] = jsonObject.get(key)
            }
            AnalyticsWrapper.sendEvent(activity, event, params)
        }
    }
}
