// Stand-in for Firebase Remote Config, whose server can't be had here. fetchAndActivate() GETs a
// flat JSON object of string parameters from the URL in the system property remoteconfig.url
// (unset or unreachable is a failed fetch, as when offline). One instance per FirebaseApp.
package com.google.firebase.remoteconfig

import android.os.SystemClock
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }
    @Volatile private var settings = FirebaseRemoteConfigSettings.Builder().build()
    @Volatile private var active = emptyMap<String, String>()
    private var fetchedAt: Long? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    // Within the minimum fetch interval of the last fetch the active values stay and no request is made.
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(executor) {
        val now = SystemClock.elapsedRealtime()
        val last = fetchedAt
        if (last != null && now - last < TimeUnit.SECONDS.toMillis(settings.minimumFetchIntervalInSeconds)) {
            return@call false
        }
        // Fails the task with IOException here; the real SDK fails a fetch with
        // FirebaseRemoteConfigException.
        val url = System.getProperty("remoteconfig.url") ?: throw IOException("remoteconfig.url is not set")
        val client = OkHttpClient.Builder().callTimeout(settings.fetchTimeoutInSeconds, TimeUnit.SECONDS).build()
        val body = client.newCall(Request.Builder().url(url).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            it.body!!.string()
        }
        val json = JSONObject(body)
        active = json.keys().asSequence().associateWith { json.getString(it) }
        fetchedAt = now
        true
    }

    fun getString(key: String): String = active[key].orEmpty()

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.app === app } ?: FirebaseRemoteConfig(app).also { instance = it }
        }
    }
}
