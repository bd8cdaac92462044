package com.quanevo.analytics.AppAnalytics.Events

import android.app.Activity
import android.os.Build
import java.util.Locale

/** Sent with FirstStartEvent: the device the game was first started on. */
class FirstStartDeviceInfoEvent(activity: Activity) : BaseEvent("first_start_device_info", activity) {
    init {
        params["device_model"] = Build.MODEL
        params["device_manufacturer"] = Build.MANUFACTURER
        params["os_version"] = Build.VERSION.RELEASE
        params["api_level"] = Build.VERSION.SDK_INT
        params["language"] = Locale.getDefault().language
    }
}
