package com.quanevo.bfg.placeholder.PlayAssetDelivery

import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.quanevo.bfg.placeholder.GameActivity

/** Gets the game data from Play Asset Delivery. */
class PlayAssetDeliveryService(private val activity: GameActivity) {
    companion object staticFields {
        /** The asset pack holding the game data. */
        const val PACK_NAME = "game_data"
    }

    val assetPackManager: AssetPackManager = AssetPackManagerFactory.getInstance(activity)

    /** A pack has a location only once it is fully on the device. */
    fun isPackReady(): Boolean = assetPackManager.getPackLocation(PACK_NAME) != null

    /**
     * Reports the resources ready when the pack is there; otherwise starts its download and shows
     * the download screen, which reports them once the pack arrives.
     */
    fun updateAssetState() {
        if (isPackReady()) {
            activity.onObbResourceReady()
            return
        }
        assetPackManager.fetch(listOf(PACK_NAME))
        activity.PlayAssetDelivelyUI()
    }
}
