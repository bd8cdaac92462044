package com.quanevo.analytics.dma

import android.content.Context

/** Passes one consent answer to every DMA dependency added to it. */
class DmaBuilder private constructor(private val dependencies: List<DmaDependency>) {

    /** Starts each dependency with the consent answer; see DmaDependency.start. */
    fun start(context: Context, isGdprUser: Boolean, hasConsent: Boolean) {
        dependencies.forEach { it.start(context, isGdprUser, hasConsent) }
    }

    class Builder {
        private val dependencies = ArrayList<DmaDependency>()

        fun addDependency(dependency: DmaDependency) = apply { dependencies.add(dependency) }

        fun build() = DmaBuilder(dependencies)
    }
}
