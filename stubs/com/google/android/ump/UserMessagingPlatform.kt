// Stand-in for the User Messaging Platform's entry point (com.google.android.ump), not served.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }

    private var consentInformation: ConsentInformation? = null

    /** One consent state per application, as the real one is kept per install. */
    @JvmStatic fun getConsentInformation(context: Context): ConsentInformation {
        val application = context.applicationContext
        return consentInformation?.takeIf { it.context === application }
            ?: ConsentInformation(application).also { consentInformation = it }
    }

    /**
     * The form would be shown only while consent is REQUIRED. There is no form to show here, so
     * it is dismissed at once and the status stays as it is.
     */
    @JvmStatic fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }
}
