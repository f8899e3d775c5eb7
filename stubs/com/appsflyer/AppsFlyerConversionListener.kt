// Stand-in for the AppsFlyer SDK's conversion listener: AppsFlyer is an ad-attribution service that can't be had here.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>)

    fun onConversionDataFail(errorMessage: String)

    fun onAppOpenAttribution(attributionData: Map<String, String>)

    fun onAttributionFailure(errorMessage: String)
}
