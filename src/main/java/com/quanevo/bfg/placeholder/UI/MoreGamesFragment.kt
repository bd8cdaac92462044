package com.quanevo.bfg.placeholder.UI

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.quanevo.bfg.placeholder.GameActivity

/** Shown once before the game starts: invites to the developer's other games, then continues. */
class MoreGamesFragment : Fragment() {
    companion object staticFields {
        /**
         * The more-games column, shared with TryAnotherGames: the invitation, a button to the
         * store's other-games page, and a second button tagged with its own label.
         */
        fun buildMoreGamesView(activity: Activity, label: String, action: () -> Unit): View {
            val column = LinearLayout(activity)
            column.orientation = LinearLayout.VERTICAL
            column.gravity = Gravity.CENTER
            column.addView(TextView(activity).apply { text = "Enjoying the game? Try our other games!" })
            column.addView(Button(activity).apply {
                text = "More games"
                setOnClickListener { GameActivity.getGameActivity().showMoreGames("") }
            })
            column.addView(Button(activity).apply {
                text = label
                tag = label
                setOnClickListener { action() }
            })
            return column
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        buildMoreGamesView(requireActivity(), "Continue") {
            GameActivity.getGameActivity().runGameAfterMoreGamesIsShown()
        }
}
