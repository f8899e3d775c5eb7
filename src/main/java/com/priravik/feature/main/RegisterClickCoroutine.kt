/*
 * Handles a registration click: clears the session tracker, logs an event, then publishes the
 * button URL to registerUrl, with utm_content set to the install source.
 */
package com.priravik.feature.main

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class RegisterClickCoroutine(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        viewModel.sessionTracker.clear()
        viewModel.eventLogger.trackEvent(
            "bRegistration",
            mapOf("store" to "Google Play")
        )

        val buttonUrl = viewModel.uiState.value.lendingInfo.button.url
        val installSource = viewModel.uiState.value.installSource

        val finalUrl = buttonUrl.appendInstallSource(installSource)

        // finalUrl is null only when buttonUrl is null, because the helper returns null, blank or
        // unparseable input unchanged.
        viewModel.registerUrl.value = finalUrl ?: buttonUrl
    }

    // Replaces the utm_content query parameter with the install source
    private fun String?.appendInstallSource(installSource: String?): String? {
        if (this.isNullOrBlank()) return this
        val url = this.toHttpUrlOrNull() ?: return this

        // A null or blank source returns the parsed URL as is, so any existing utm_content stays.
        val sourceValue = installSource?.takeIf { it.isNotBlank() } ?: return url.toString()
        val builder = url.newBuilder().apply {
            // Removing first leaves exactly one utm_content; for example, ?utm_content=a&x=1 with
            // source b becomes ?x=1&utm_content=b.
            removeAllQueryParameters("utm_content")
            addQueryParameter("utm_content", sourceValue)
        }

        return builder.build().toString()
    }
}
