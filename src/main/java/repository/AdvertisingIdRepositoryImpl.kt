/*
 * Reads the advertising id afresh from Google Play services on each get(), with any thrown error
 * turned into null.
 */
package repository

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdvertisingIdRepositoryImpl(
    private val context: Context
) : AdvertisingIdRepository {
    // Null where the id can't be had: on the main thread, or without Google Play services.
    override fun get(): String? = runCatching {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id
    }.getOrNull()
}
