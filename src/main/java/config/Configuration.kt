/*
 * Starts a Remote Config fetch and activation via a new RemoteConfigInitializer on each load().
 */
package config

import repository.RemoteConfigInitializer

class Configuration {
    /**
     * Fetches and activates Remote Config early, so its values are there when the main screen asks.
     */
    fun load() {
        RemoteConfigInitializer().fetchAndActivate()
    }
}
