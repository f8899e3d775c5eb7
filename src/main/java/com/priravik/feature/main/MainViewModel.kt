/*
 * Holds the screen's state: uiState for rendering and registerUrl for the next page to open, both
 * written by coroutines launched in scope. The init block launches ObserveStateCoroutine at
 * construction, and clear() cancels all of it.
 */
package com.priravik.feature.main

import analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.InstallSourceRepository
import repository.LendingInfo
import repository.LendingInfoRepository

class MainViewModel(
    val lendingInfoRepository: LendingInfoRepository,
    val installSourceRepository: InstallSourceRepository,
    val eventLogger: AnalyticsTracker,
    val sessionTracker: SessionTracker
) {
    data class UiState(
        val loading: Boolean = true,
        val lendingInfo: LendingInfo = LendingInfo.EMPTY,
        val installSource: String? = null
    )

    val uiState = MutableStateFlow(UiState())
    val registerUrl = MutableStateFlow<String?>(null)
    /**
     * SupervisorJob keeps one failing child from cancelling the others; Dispatchers.Main keeps
     * view updates on the UI thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        scope.launch { ObserveStateCoroutine(this@MainViewModel).run() }
    }

    fun clear() = scope.cancel()
}
