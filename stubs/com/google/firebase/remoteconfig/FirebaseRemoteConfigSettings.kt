// Stand-in for Remote Config's settings (com.google.firebase:firebase-config), not served.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        /** No fetch reaches a server here, so the interval changes nothing. */
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = this
    }
}
