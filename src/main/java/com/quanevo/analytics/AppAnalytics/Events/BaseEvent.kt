package com.quanevo.analytics.AppAnalytics.Events

import android.app.Activity
import com.quanevo.analytics.AnalyticsWrapper

/** An analytics event: its name, its parameters and the activity it is sent from. */
open class BaseEvent(private val name: String, private val activity: Activity) {
    /** Filled by subclasses; values keep their types as parameters. */
    protected val params = HashMap<String, Any>()

    /** Sends from the activity given at construction. */
    fun sendEvent() = sendEvent(activity)

    /** Sends from [activity]. Before analytics is inited the event waits in AnalyticsWrapper. */
    fun sendEvent(activity: Activity) = AnalyticsWrapper.sendEvent(activity, name, params)
}
