/*
 * Forwards each call to every tracker in the set: events on a Default-dispatcher coroutine, so
 * trackEvent returns at once, and init synchronously on the caller's thread.
 */
package analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompositeAnalytics(
    private val apis: Set<AnalyticsTracker>
) : AnalyticsTracker {
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun trackEvent(event: String, args: Map<String, String>) {
        // A tracker that throws ends the loop, skipping later trackers for that event.
        scope.launch {
            apis.forEach {
                it.trackEvent(event, args)
            }
        }
    }

    override fun init() {
        apis.forEach { it.init() }
    }
}
