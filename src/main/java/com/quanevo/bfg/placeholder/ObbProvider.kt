package com.quanevo.bfg.placeholder

object ObbProvider {
    enum class ObbProviderType {
        GOOGLE,
        GOOGLE_PLAY_ASSET_DELIVERY,
        NONE
    }

    @JvmStatic
    fun getObbProviderTypeString(): String {
        // Fixed: this build ships its data inside the app, so nothing is downloaded.
        return "NONE"
    }

    @JvmStatic
    fun getObbProviderType(): ObbProviderType {
        return ObbProviderType.valueOf(getObbProviderTypeString())
    }
}
