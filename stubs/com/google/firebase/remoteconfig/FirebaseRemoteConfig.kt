// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.io.IOException

/**
 * Values come from the defaults XML only: there is no Remote Config server here, so every fetch
 * fails and the defaults stay in force.
 */
class FirebaseRemoteConfig internal constructor(private val context: Context) {
    private val defaults = HashMap<String, String>()

    /**
     * Reads a defaults resource of the form
     * <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> defaults[key!!] = parser.text
                }
            }
        }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forException(IOException("No Remote Config server is reachable"))

    /** The value in force, or "" for an unknown key, as in Remote Config. */
    fun getString(key: String): String = defaults[key] ?: ""

    fun getKeysByPrefix(prefix: String): Set<String> = defaults.keys.filter { it.startsWith(prefix) }.toSet()

    companion object {
        /** Remote Config of the default app. */
        @JvmStatic fun getInstance(): FirebaseRemoteConfig = FirebaseApp.getInstance().remoteConfig
    }
}
