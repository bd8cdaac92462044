// Stand-in for Google's User Messaging Platform consent state (com.google.android.ump:user-messaging-platform), not served.
package com.google.android.ump

import android.app.Activity
import android.content.Context

/**
 * The consent state of one application. With no consent server here, the answer is whatever
 * [consentStatus] holds: NOT_REQUIRED unless a test sets another status, or sets
 * [requestError] to make the update fail.
 */
class ConsentInformation internal constructor(internal val context: Context) {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    var consentStatus = ConsentStatus.NOT_REQUIRED

    /** When set, requestConsentInfoUpdate fails with it, as when the consent server errs. */
    var requestError: FormError? = null

    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
                                 onSuccess: OnConsentInfoUpdateSuccessListener,
                                 onFailure: OnConsentInfoUpdateFailureListener) {
        val error = requestError
        if (error != null) onFailure.onConsentInfoUpdateFailure(error) else onSuccess.onConsentInfoUpdateSuccess()
    }

    /** Ads may be requested once consent is obtained or when it is not required. */
    fun canRequestAds() = consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED
}
