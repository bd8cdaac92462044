package com.quanevo.bfg.placeholder.UI

import android.app.AlertDialog

import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.bfg.placeholder.helpers.helperFuncs

class RateDialogFactory {
    /**
     * Asks first whether the player enjoys the game, so only a pleased player is sent to the
     * store's rating page. "Yes" and "No" end the asking for good; "Later" asks again next time.
     */
    fun StartRateDialogActivity() {
        val activity = GameActivity.getGameActivity()
        // The engine may call this from the GL thread; a dialog must be shown on the UI thread.
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(helperFuncs.getApplicationName(activity))
                .setMessage("Do you enjoy the game?")
                .setPositiveButton("Yes") { _, _ -> neverAskAgain(); activity.rateApp() }
                .setNegativeButton("No") { _, _ -> neverAskAgain() }
                .setNeutralButton("Later", null)
                .show()
        }
    }

    /** The key rateDialog() and isAppRated() read. */
    private fun neverAskAgain() {
        GameActivity.m_SharedPreferences.edit().putInt("never_rate_dialog", 1).apply()
    }
}
