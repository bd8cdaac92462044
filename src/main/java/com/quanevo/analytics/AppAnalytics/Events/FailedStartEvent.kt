package com.quanevo.analytics.AppAnalytics.Events

import android.app.Activity

/** The previous start never reached native init. */
class FailedStartEvent(activity: Activity) : BaseEvent("failed_start", activity)
