/*
 * Function object that returns the default FirebaseRemoteConfig instance, for use as a lazy
 * initializer.
 */
package repository

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigInitializer : () -> FirebaseRemoteConfig {
    override fun invoke(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }
}
