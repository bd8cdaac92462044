package com.quanevo.analytics.AppAnalytics.Events.gdpr

import android.app.Activity
import com.quanevo.analytics.AppAnalytics.Events.BaseEvent

/** A step of the consent (GDPR) window, named by the caller, e.g. "window_GDPR_EU". */
class GDPRWindowEvent(name: String, activity: Activity) : BaseEvent(name, activity)
