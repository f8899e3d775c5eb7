/*
 * Builds LendingInfo from Firebase Remote Config: get() applies fetch settings, fetches and
 * activates, then reads string keys and turns blank values into null. awaitTask suspends on each
 * Play services Task until one of its listeners resumes it. A failure resumes with null, so get()
 * goes on with whatever values are active or default.
 */
package repository

import android.content.Context
import android.content.res.Configuration
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LendingInfoRepositoryImpl(
    private val context: Context
): LendingInfoRepository {

    /**
     * The Remote Config instance is obtained only on first use, through RemoteConfigInitializer.
     */
    private val remoteConfigLazy = lazy(RemoteConfigInitializer)

    override suspend fun get(): LendingInfo {
        val paramsRemoteConfig = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(120)
            .setFetchTimeoutInSeconds(10)
            .build()
        awaitTask(getRemoteConfig().setConfigSettingsAsync(paramsRemoteConfig))
        // With a 120-second minimum fetch interval, a repeat call within that window may serve
        // cached values instead of fetching.
        awaitTask(getRemoteConfig().fetchAndActivate())

        // Sizes below XLARGE use the mobile banner; blank strings become null.
        val imageUrl = getRemoteConfig().getString(
            if((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE) "bannerUrlMobile"
            else "bannerUrlTablet"
        ).takeIf { it.isNotBlank() }

        val text = RegistrationText(
            header = getRemoteConfig().getString("title").takeIf { it.isNotBlank() },
            paragraph1 = getRemoteConfig().getString("subtitle1").takeIf { it.isNotBlank() },
            paragraph2 = getRemoteConfig().getString("subtitle2").takeIf { it.isNotBlank() }
        )

        val button = RegistrationButton(
            text = getRemoteConfig().getString("button").takeIf { it.isNotBlank() },
            url = getRemoteConfig().getString("registrationUrl").takeIf { it.isNotBlank() } ?: "https://app.example/ru/ru-RU/"
        )

        return LendingInfo(imageUrl, text, button)
    }

    private suspend fun awaitTask(task: Task<*>): Any? {
        return suspendCoroutine<Any?> {
            task.addOnFailureListener(ResultFailureListener(it))
            task.addOnSuccessListener(RemoteConfigListenerAdapter { result -> it.resume(result) })
        }
    }

    private fun getRemoteConfig(): FirebaseRemoteConfig = remoteConfigLazy.value
}
