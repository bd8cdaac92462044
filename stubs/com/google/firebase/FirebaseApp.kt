// Stand-in for Firebase's app object (com.google.firebase:firebase-common), not served.
package com.google.firebase

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The default Firebase app: the application context that the Firebase services run on. */
class FirebaseApp private constructor(val applicationContext: Context) {
    /** This app's Remote Config; Firebase keeps each service on its app. */
    internal val remoteConfig by lazy { FirebaseRemoteConfig(applicationContext) }

    companion object {
        private var instance: FirebaseApp? = null

        /** Creates the default app once per application; later calls return that one. */
        @JvmStatic fun initializeApp(context: Context): FirebaseApp {
            val application = context.applicationContext
            return instance?.takeIf { it.applicationContext === application }
                ?: FirebaseApp(application).also { instance = it }
        }

        @JvmStatic fun getInstance(): FirebaseApp =
            instance ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
