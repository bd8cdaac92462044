package com.quanevo.bfg.placeholder.UI

import android.app.Activity
import android.os.Bundle

/** The developer's other games, opened by the engine's ads offer 4; "Close" returns to the game. */
class TryAnotherGames : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(MoreGamesFragment.buildMoreGamesView(this, "Close") { finish() })
    }
}
