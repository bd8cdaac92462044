package com.quanevo.analytics.roi

import android.content.Context

/** A revenue tracker for ROI360 that is started and stopped with its builder. */
interface RoiDependency {
    /** [isSandbox]: purchases are made in the store's test mode. */
    fun start(context: Context, isSandbox: Boolean)
    fun stop()
}
