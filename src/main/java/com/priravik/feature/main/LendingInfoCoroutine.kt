/*
 * Loads lending info through the view model's repository, returning LendingInfo.EMPTY if the load
 * throws anything except cancellation.
 */
package com.priravik.feature.main

import kotlin.coroutines.cancellation.CancellationException

import repository.LendingInfo

class LendingInfoCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(): LendingInfo {
        return try {
            viewModel.lendingInfoRepository.get()
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling the caller's scope still stops this call.
            throw ce
        } catch (e: Throwable) {
            LendingInfo.EMPTY
        }
    }
}
