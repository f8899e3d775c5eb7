/*
 * Fetches lending info and install source concurrently, then writes both into the view model's UI
 * state and clears its loading flag. Both loads start before the loop, so each runs once and only
 * the state swap repeats.
 */
package com.priravik.feature.main

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ObserveStateCoroutine(
    private val viewModel: MainViewModel
) {
    suspend fun run() = coroutineScope {
        val lendingInfoDeferred = async {
            LendingInfoCoroutine(viewModel)()
        }
        val installSourceDeferred = async {
            InstallSourceCoroutine(viewModel)()
        }

        // Retry until the state is replaced without a concurrent change
        while (true) {
            val currentState = viewModel.uiState.value
            val info = lendingInfoDeferred.await()
            val install = installSourceDeferred.await()
            // The swap fails if uiState changed after it was read; the next pass rereads the state
            // and applies the same already-finished results.
            if (viewModel.uiState.compareAndSet(
                    currentState,
                    currentState.copy(loading = false, lendingInfo = info, installSource = install)
                )
            ) {
                break
            }
        }
    }
}
