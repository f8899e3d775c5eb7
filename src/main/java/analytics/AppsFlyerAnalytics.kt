/*
 * Reports events to AppsFlyer and records the install campaign. init configures and starts the
 * shared AppsFlyerLib, then sets a lazily computed device id as the customer user id. The
 * conversion listener given to init writes each attribution result to InstallSourceRepository.
 * trackEvent logs through the same library instance that init configured.
 */
package analytics

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build.SERIAL
import android.os.Build.VERSION.SDK_INT
import android.os.Build.getSerial
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import config.Configuration
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import repository.AdvertisingIdRepository
import repository.InstallSourceRepository

class AppsFlyerAnalytics(
    private val context : Context,
    private val configuration: Configuration,
    private val advertisingIdRepository: AdvertisingIdRepository,
    private val installSourceRepository: InstallSourceRepository
) : AnalyticsTracker {

    // Serial number, else Android id, else advertising id, else a random UUID.
    private val deviceId: String by lazy {
        // Any exception while reading the serial or Android id leaves a blank result, which
        // ifBlank replaces with the advertising id, or a random UUID when that is null; being
        // lazy, the value stays fixed for this instance.
        runCatching {
            var realDeviceId: String? = null
            val serialNumber = readSerialNumber()

            if (isUsableId(serialNumber, "unknown")) realDeviceId = serialNumber
            else {
                val androidDeviceID: String = Settings.Secure.getString(
                    context.contentResolver, Settings.Secure.ANDROID_ID
                ).orEmpty().lowercase(Locale.getDefault())
                if (
                    isUsableId(
                        androidDeviceID,
                        "9774d56d682e549c"
                    )
                ) realDeviceId = androidDeviceID
            }

            realDeviceId?.lowercase(Locale.getDefault()).orEmpty()
        }.getOrElse { "" }
            .ifBlank { advertisingIdRepository.get() ?: UUID.randomUUID().toString() }
    }

    private val appsFlyerLib: AppsFlyerLib by lazy(AppsFlyerLibProvider)

    private val conversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            // Stores the campaign only for a non-organic install whose campaign is neither blank
            // nor "None"; otherwise, including a missing campaign key, stores an empty string.
            installSourceRepository.storeSource(
                conversionData["campaign"]?.let { source ->
                    if (conversionData["af_status"].toString() == "Non-organic" && source.toString()
                            .isNotBlank() && source.toString() != "None"
                    ) {
                        source.toString()
                    } else ""
                }.orEmpty()
            )
        }

        override fun onConversionDataFail(errorMessage: String) {
            // A failed conversion lookup is recorded as a fixed marker in place of a campaign.
            installSourceRepository.storeSource("failed_attribution")
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>) {}

        override fun onAttributionFailure(errorMessage: String) {}
    }

    /**
     * All steps share one runCatching, so an exception silently skips every later step;
     * setCustomerUserId is where deviceId is first computed.
     */
    override fun init() {
        runCatching {
            appsFlyerLib.setHost("", "appsflyersdk.com")
            appsFlyerLib.init(
                "YOUR_APPSFLYER_DEV_KEY",
                conversionListener,
                context
            )
            appsFlyerLib.start(context)
            appsFlyerLib.setCustomerUserId(deviceId)
            configuration.load()
            appsFlyerLib.setOutOfStore("Google Play")
        }
    }

    // Rejects blank ids, ids made of one repeated character and the given placeholder value.
    private fun isUsableId(deviceID: String, placeholderId: String) = runCatching {
        // Example: "aaaa" matches ^a+$ and is rejected, as is any single character; Pattern.quote
        // stops a first character such as "." from acting as a wildcard.
        if (deviceID.isBlank()) false
        else !(("^" + Pattern.quote(deviceID.substring(0, 1)) + "+$").toRegex()
            .matches(deviceID) || placeholderId == deviceID)
    }.getOrElse { false }

    @SuppressLint("MissingPermission")
    private fun readSerialNumber() = runCatching {
        (if (SDK_INT >= 26) {
            // On API 26 and above getSerial is used only when READ_PHONE_STATE is granted, and a
            // failed check counts as not granted; otherwise Build.SERIAL is read. A null or any
            // exception gives an empty string.
            if (try {
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                } catch (t: Throwable) {
                    false
                }
            ) getSerial() else SERIAL
        } else SERIAL)?.lowercase(Locale.getDefault()) ?: ""
    }.getOrElse { "" }

    override fun trackEvent(
        event: String,
        args: Map<String, String>
    ) {
        appsFlyerLib.logEvent(context, event, args)
    }
}
