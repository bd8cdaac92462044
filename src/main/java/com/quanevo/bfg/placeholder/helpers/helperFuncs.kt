/*
 * Static helpers for app-wide tasks: reading the package name and display label, showing a short
 * toast through the application context, and opening a store page for a package. openInMarket
 * picks Google Play or Amazon links from StorePlatform.googlePlay. It tries the app-scheme link
 * first and falls back to the web link. Both launches go through safedk_Activity_startActivity,
 * which logs a fixed line before starting the activity.
 */
package com.quanevo.bfg.placeholder.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.quanevo.bfg.placeholder.App
import com.quanevo.bfg.placeholder.StorePlatform
import com.safedk.android.utils.Logger

class helperFuncs {

    companion object staticFields {

        @JvmStatic
        fun getAppPkg(): String {
            return App.getApp().packageName
        }

        @JvmStatic
        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            // A labelRes of 0 means the label is not a string resource, so the raw
            // nonLocalizedLabel is used; otherwise the resource is resolved for the current
            // locale.
            return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
        }

        @JvmStatic
        fun openInMarket(
            activity: Activity,
            pkgId: String
        ) {
            val isGooglePlay = StorePlatform.googlePlay

            var url = if (isGooglePlay) {
                getGPLinkByPkg(pkgId, true)
            } else {
                getAmazonLinkByPkg(pkgId, true)
            }
            try {
                safedk_Activity_startActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                url = if (isGooglePlay) {
                    getGPLinkByPkg(pkgId, false)
                } else {
                    getAmazonLinkByPkg(pkgId, false)
                }
                safedk_Activity_startActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        @JvmStatic
        fun showToast(str: String) {
            Toast.makeText(App.getApp(), str, Toast.LENGTH_SHORT).show()
        }

        fun getGPLinkByPkg(pkgId: String, shortLink: Boolean): String {
            return if (shortLink)
                "market://details?id=$pkgId"
            else
                "https://play.google.com/store/apps/details?id=$pkgId"
        }

        fun getAmazonLinkByPkg(pkgId: String, shortLink: Boolean): String {
            return if (shortLink)
                "amzn://apps/android?p=$pkgId"
            else
                "https://www.amazon.com/gp/mas/dl/android?p=$pkgId"
        }

        @JvmStatic
        fun safedk_Activity_startActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent is dropped after the log line, and nothing is started.
            if (intent == null)
                return
            activity.startActivity(intent)
        }
    }
}
