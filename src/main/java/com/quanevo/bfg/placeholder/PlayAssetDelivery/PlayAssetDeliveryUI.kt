package com.quanevo.bfg.placeholder.PlayAssetDelivery

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.quanevo.bfg.placeholder.GameActivity

/** Shown while the game data downloads; closes when the pack is on the device. */
class PlayAssetDeliveryUI : Activity() {
    /** The game's service when its provider made one; otherwise this screen's own for the game. */
    private val m_service: PlayAssetDeliveryService by lazy {
        GameActivity.getGameActivity().let { it.playAssetDeliveryService ?: PlayAssetDeliveryService(it) }
    }

    private val m_listener = AssetPackStateUpdateListener { state ->
        if (state.status() == AssetPackStatus.COMPLETED) onPackReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Downloading game data..." })
        m_service.assetPackManager.registerListener(m_listener)
        // The download may have finished before this screen opened.
        if (m_service.isPackReady()) onPackReady()
    }

    override fun onDestroy() {
        m_service.assetPackManager.unregisterListener(m_listener)
        super.onDestroy()
    }

    private fun onPackReady() {
        GameActivity.getGameActivity().onObbResourceReady()
        finish()
    }
}
