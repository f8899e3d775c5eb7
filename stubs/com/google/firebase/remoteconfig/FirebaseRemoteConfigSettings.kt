// Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig here).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(
    val fetchTimeoutInSeconds: Long,
    val minimumFetchIntervalInSeconds: Long
) {
    class Builder {
        private var fetchTimeout = 60L
        private var minimumFetchInterval = 12 * 60 * 60L

        /**
         * Negatives are accepted here; the real setters throw IllegalArgumentException.
         */
        fun setFetchTimeoutInSeconds(duration: Long) = apply { fetchTimeout = duration }

        fun setMinimumFetchIntervalInSeconds(duration: Long) = apply { minimumFetchInterval = duration }

        fun build() = FirebaseRemoteConfigSettings(fetchTimeout, minimumFetchInterval)
    }
}
