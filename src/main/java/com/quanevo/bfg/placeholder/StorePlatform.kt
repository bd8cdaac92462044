/*
 * Reports the build's target app store by parsing a fixed string into the enum, which the boolean
 * checks compare against.
 */
package com.quanevo.bfg.placeholder

object StorePlatform {
    enum class StorePlatformType {
        UNKNOWN,
        GOOGLE_PLAY,
        AMAZON_APPSTORE,
        XIAOMI_MIAPPSTORE,
        ASCPlatform,
        QuickSDK,
        MarSDKPlatform
    }

    private fun getStorePlatformTypeString(): String {
        return "GOOGLE_PLAY"
    }
    /**
     * Parsed again on every read; valueOf throws if the string names no constant, and
     * "GOOGLE_PLAY" makes googlePlay true.
     */
    val storePlatformType: StorePlatformType
        get() {
            return StorePlatformType.valueOf(getStorePlatformTypeString())
        }

    val googlePlay: Boolean
        get() {
            return storePlatformType == StorePlatformType.GOOGLE_PLAY
        }
    val amazonAppStore: Boolean
        get() {
            return storePlatformType == StorePlatformType.AMAZON_APPSTORE
        }
}
