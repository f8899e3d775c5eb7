/*
 * Returns the install source string from the view model's repository, possibly null.
 */
package com.priravik.feature.main

class InstallSourceCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(): String? {
        return viewModel.installSourceRepository.get()
    }
}
