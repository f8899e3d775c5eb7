/*
 * Adapts an AnalyticsTracker to the Initializer interface by calling its init.
 */
package analytics

import initializer.Initializer

class ApiInitializer(
    private val api: AnalyticsTracker
) : Initializer {
    override fun initialize() {
        api.init()
    }
}
