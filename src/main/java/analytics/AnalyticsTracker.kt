/*
 * Sends named events with string arguments; init() prepares an implementation.
 */
package analytics

interface AnalyticsTracker {
    fun init()

    fun trackEvent(event: String, args: Map<String, String>)
}
