/*
 * Only Builder can create it, since the constructor is private; start and stop then call each
 * added tracker in the order it was added.
 */
package com.quanevo.analytics.roi

import android.content.Context

/** Starts and stops the revenue trackers added to it together. */
class RoiBuilder private constructor(private val dependencies: List<RoiDependency>) {

    fun start(context: Context, isSandbox: Boolean) {
        dependencies.forEach { it.start(context, isSandbox) }
    }

    fun stop() {
        dependencies.forEach { it.stop() }
    }

    class Builder {
        private val dependencies = ArrayList<RoiDependency>()

        /**
         * Returns this builder, so additions chain.
         */
        fun addDependency(dependency: RoiDependency) = apply { dependencies.add(dependency) }

        fun build() = RoiBuilder(dependencies)
    }
}
