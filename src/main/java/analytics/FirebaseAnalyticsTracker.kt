/*
 * Sends events to Firebase Analytics, copying each argument into a Bundle as a string parameter;
 * init initializes the default FirebaseApp from the context.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(
    private val context: Context
) : AnalyticsTracker {
    /**
     * Obtained on the first tracked event, not in init.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    override fun trackEvent(
        event: String,
        args: Map<String, String>
    ) {
        val bundle = Bundle()
        args.forEach {
            bundle.putString(it.key, it.value)
        }
        firebaseAnalytics.logEvent(event, bundle)
    }

    override fun init() {
        FirebaseApp.initializeApp(context)
    }
}
