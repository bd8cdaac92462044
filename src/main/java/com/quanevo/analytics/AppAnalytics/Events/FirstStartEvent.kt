package com.quanevo.analytics.AppAnalytics.Events

import android.app.Activity

/** First start after install or data clear, with the app's version. */
class FirstStartEvent(activity: Activity, versionCode: String, versionName: String) :
    BaseEvent("first_start", activity) {
    init {
        params["version_code"] = versionCode
        params["version_name"] = versionName
    }
}
