// Stand-in for the AppsFlyer SDK: AppsFlyer is an ad-attribution service that can't be had here.
// start() answers with conversionData (an organic install unless a test or run sets other data;
// null answers onConversionDataFail) and it keeps what it is told where a test or run can read it.
package com.appsflyer

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

class AppsFlyerLib private constructor() {
    var conversionData: Map<String, Any>? = mapOf("af_status" to "Organic")
    var userId: String? = null
    var outOfStoreSource: String? = null
    val events = CopyOnWriteArrayList<Pair<String, Map<String, Any>>>()
    private var listener: AppsFlyerConversionListener? = null

    /**
     * Does nothing here, while the real SDK points its requests at the given host.
     */
    fun setHost(hostPrefix: String, hostName: String) {}

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.listener = listener
        return this
    }

    fun start(context: Context) {
        val data = conversionData
        if (data != null) listener?.onConversionDataSuccess(data) else listener?.onConversionDataFail("no conversion data")
    }

    fun setCustomerUserId(id: String?) {
        userId = id
    }

    fun setOutOfStore(source: String?) {
        outOfStoreSource = source
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        events += eventName to eventValues.orEmpty()
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
