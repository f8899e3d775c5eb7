/*
 * Clears WebView cookies for every site, not only the registration site, without awaiting
 * completion.
 */
package com.priravik.feature.main

import android.webkit.CookieManager

/**
 * The registration site's web session; clear() drops its cookies so each registration starts afresh.
 */
class SessionTracker {
    fun clear() {
        CookieManager.getInstance().removeAllCookies(null)
    }
}
