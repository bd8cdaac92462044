package com.quanevo.bfg.placeholder.support.ZohoDesk

import android.app.Activity
import android.util.Log

import com.quanevo.bfg.placeholder.App
import com.zoho.deskportalsdk.ZohoDeskPortalSDK

import java.util.UUID

class ZohoDeskManager private constructor() {
    companion object staticFields {
        private var m_instance: ZohoDeskManager? = null

        /** The first call sets the help desk up, so App calls this once at start. */
        @JvmStatic
        fun getInstance(): ZohoDeskManager {
            if (m_instance == null)
                m_instance = ZohoDeskManager()
            return m_instance!!
        }
    }

    private val m_desk = ZohoDeskPortalSDK.getInstance(App.getApp())

    init {
        // Placeholder portal settings, to be replaced by the real ones for a release.
        m_desk.initDesk("YOUR_ZOHODESK_ORG_ID", "YOUR_ZOHODESK_APP_ID", "US")
    }

    /**
     * Players have no account, so the first visit signs in a new guest identity; the help desk
     * keeps it, so later visits go straight to the help desk screen.
     */
    fun registerOrLogin(activity: Activity) {
        if (m_desk.isUserSignedIn) {
            m_desk.showHelpDesk(activity)
            return
        }
        m_desk.signIn("guest-" + UUID.randomUUID(), object : ZohoDeskPortalSDK.SignInCallback {
            override fun onSuccess() {
                m_desk.showHelpDesk(activity)
            }

            override fun onError(message: String) {
                Log.e("ZohoDeskManager", "Help desk sign-in failed: $message")
            }
        })
    }
}
