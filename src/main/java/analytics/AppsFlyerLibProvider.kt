/*
 * Supplies the shared AppsFlyerLib instance as a function for lazy initialization.
 */
package analytics

import com.appsflyer.AppsFlyerLib

object AppsFlyerLibProvider : () -> AppsFlyerLib {
    override fun invoke(): AppsFlyerLib = AppsFlyerLib.getInstance()
}
