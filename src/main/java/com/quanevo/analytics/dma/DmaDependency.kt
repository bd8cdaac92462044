package com.quanevo.analytics.dma

import android.content.Context

/** An SDK that must be told the user's consent under the EU Digital Markets Act. */
interface DmaDependency {
    /** [isGdprUser]: the user is subject to GDPR; [hasConsent]: that user gave consent. */
    fun start(context: Context, isGdprUser: Boolean, hasConsent: Boolean)
}
