/*
 * Robolectric tests of app start-up against the AppsFlyer and Firebase stubs, whose process
 * singletons record conversion data, user id and events. Each test sets conversion data before
 * starting AppsFlyer, since the singleton keeps what an earlier run left.
 */
package com.priravik

import analytics.AppsFlyerAnalytics
import android.provider.Settings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import config.Configuration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.AdvertisingIdRepositoryImpl
import repository.InstallSourceRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val appsFlyer = AppsFlyerLib.getInstance()

    // Starts AppsFlyer as the app joins it, with a fresh install-source repository.
    private fun storedSource(conversionData: Map<String, Any>?): String {
        appsFlyer.conversionData = conversionData
        val repository = InstallSourceRepositoryImpl()
        // A fresh tracker re-registers the stub's listener, so later start() calls feed this
        // repository rather than the app's.
        AppsFlyerAnalytics(app, Configuration(), AdvertisingIdRepositoryImpl(app), repository).init()
        return runBlocking { repository.get() }
    }

    @Test
    fun startInitialisesFirebaseAndStoresAttributionInTheAppsRepository() {
        // The default FirebaseApp must be bound to this App, showing start-up initialised Firebase
        // with it.
        assertSame(app, FirebaseApp.getInstance().applicationContext)
        appsFlyer.conversionData = mapOf("af_status" to "Non-organic", "campaign" to "spring")
        // Delivers the data to the listener the app registered at start-up, so the App's own
        // repository receives the campaign.
        appsFlyer.start(app)
        assertEquals("spring", runBlocking { app.installSourceRepository.get() })
    }

    @Test
    fun conversionDataStoresCampaignOnlyForNonOrganicInstalls() {
        // Only Non-organic with a real campaign stores it; Organic or a campaign of None gives an
        // empty string, and null data, a failed conversion, gives failed_attribution.
        assertEquals("spring", storedSource(mapOf("af_status" to "Non-organic", "campaign" to "spring")))
        assertEquals("", storedSource(mapOf("af_status" to "Organic", "campaign" to "spring")))
        assertEquals("", storedSource(mapOf("af_status" to "Non-organic", "campaign" to "None")))
        assertEquals("failed_attribution", storedSource(null))
    }

    @Test
    fun customerUserIdIsTheAndroidIdUnlessItIsAPlaceholder() {
        fun userIdFor(androidId: String): String? {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
            storedSource(null)
            return appsFlyer.userId
        }
        // A1B2C3D4 is lowercased to a1b2c3d4; ids the test treats as placeholders must not become
        // the user id.
        assertEquals("a1b2c3d4", userIdFor("A1B2C3D4"))
        assertEquals("Google Play", appsFlyer.outOfStoreSource)
        assertNotEquals("9774d56d682e549c", userIdFor("9774d56d682e549c"))
        assertNotEquals("aaaa", userIdFor("aaaa"))
    }

    @Test
    fun trackedEventReachesBothTrackers() {
        app.analytics.trackEvent("start_test", mapOf("key" to "value"))
        // Delivery may finish on other threads, so the test polls instead of asserting at once.
        waitFor {
            FirebaseAnalytics.getInstance(app).events.any { it.first == "start_test" } &&
                appsFlyer.events.any { it.first == "start_test" }
        }
        val firebaseArgs = FirebaseAnalytics.getInstance(app).events.last { it.first == "start_test" }.second
        assertEquals("value", firebaseArgs.getString("key"))
        assertEquals(mapOf("key" to "value"), appsFlyer.events.last { it.first == "start_test" }.second)
    }
}
