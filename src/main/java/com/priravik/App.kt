/*
 * Application holding the process-wide analytics and install-source repository, both built with
 * the instance, with analytics handed to ApiInitializer in onCreate. MainFragment reads both from
 * here, so attribution stored at startup is what the main screen sees.
 */
package com.priravik

import analytics.AnalyticsTracker
import analytics.ApiInitializer
import analytics.AppsFlyerAnalytics
import analytics.CompositeAnalytics
import analytics.FirebaseAnalyticsTracker
import android.app.Application
import config.Configuration
import repository.AdvertisingIdRepositoryImpl
import repository.InstallSourceRepositoryImpl

class App : Application() {
    val installSourceRepository = InstallSourceRepositoryImpl()

    // Firebase first: AppsFlyerAnalytics.init loads Remote Config, which needs the Firebase app.
    val analytics: AnalyticsTracker = CompositeAnalytics(
        setOf(
            FirebaseAnalyticsTracker(this),
            AppsFlyerAnalytics(this, Configuration(), AdvertisingIdRepositoryImpl(this), installSourceRepository)
        )
    )

    override fun onCreate() {
        super.onCreate()
        ApiInitializer(analytics).initialize()
    }
}
