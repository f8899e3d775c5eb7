/*
 * Coil listener that calls MainFragment.showContent when an image request ends, on success or
 * error, so a failed load still reveals the content.
 */
package com.priravik.feature.main

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageLoadListener(
    private val fragment: MainFragment
) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        fragment.showContent()
    }

    // Coil has already put the bundled drawable in place.
    override fun onError(request: ImageRequest, result: ErrorResult) {
        fragment.showContent()
    }
}
