// Stand-in for the Zoho Desk portal SDK (help desk set-up, guest sign-in, help desk screen).
package com.zoho.deskportalsdk

import android.app.Activity
import android.content.Context
import android.content.Intent

class ZohoDeskPortalSDK private constructor(context: Context) {
    companion object staticFields {
        private var m_instance: ZohoDeskPortalSDK? = null

        fun getInstance(context: Context): ZohoDeskPortalSDK {
            if (m_instance == null)
                m_instance = ZohoDeskPortalSDK(context.applicationContext)
            return m_instance!!
        }
    }

    interface SignInCallback {
        fun onSuccess()
        fun onError(message: String)
    }

    // The signed-in user outlives the process, as a real sign-in does.
    private val m_prefs = context.getSharedPreferences("zohodesk_portal", Context.MODE_PRIVATE)
    private var m_orgId: String? = null

    /**
     * Keeps only the org ID and ignores appId and dataCenter, which the real SDK uses to reach the
     * help desk portal.
     */
    fun initDesk(orgId: String, appId: String, dataCenter: String) {
        m_orgId = orgId
    }

    val isUserSignedIn: Boolean
        get() = m_prefs.getString("user", null) != null

    fun signIn(userId: String, callback: SignInCallback) {
        if (m_orgId == null) {
            callback.onError("initDesk was not called")
            return
        }
        m_prefs.edit().putString("user", userId).apply()
        callback.onSuccess()
    }

    fun showHelpDesk(activity: Activity) {
        activity.startActivity(Intent(activity, ZohoDeskPortalActivity::class.java))
    }
}
