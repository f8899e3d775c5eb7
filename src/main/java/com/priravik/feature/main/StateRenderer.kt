/*
 * Renders MainViewModel.UiState into the fragment's views. While loading, the shimmer is shown and
 * the content hidden, with an early return. Once loaded, server texts fill the content and bundled
 * strings stand in for missing ones. Without an image URL, the bundled banner is set and
 * showContent is called at once. With a URL, Coil loads the image asynchronously, with an
 * ImageLoadListener attached, and this branch does not call showContent itself.
 */
package com.priravik.feature.main

import android.view.View

import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Dimension
import coil.target.ImageViewTarget

import com.maxim.driver.R

class StateRenderer(
    private val fragment: MainFragment
) : (MainViewModel.UiState) -> Unit {
    override fun invoke(state: MainViewModel.UiState) {
        if (state.loading) {
            fragment.binding.shimmer.root.visibility = View.VISIBLE
            fragment.binding.content.root.visibility = View.GONE
            return
        }

        val info = state.lendingInfo

        // Server-provided texts fall back to the bundled strings
        fragment.binding.content.header.text =
            info.text.header ?: fragment.getString(R.string.tv_header)
        fragment.binding.content.paragraph1.text =
            info.text.paragraph1 ?: fragment.getString(R.string.tv_paragraph1)
        fragment.binding.content.paragraph2.text =
            info.text.paragraph2 ?: fragment.getString(R.string.tv_paragraph2)
        fragment.binding.content.button.text =
            info.button.text ?: fragment.getString(R.string.btn_register)

        val imageUrl = info.imageUrl
        // A null or blank URL skips the network request entirely.
        if (imageUrl.isNullOrBlank()) {
            fragment.binding.content.ivBanner.setImageResource(R.drawable.driver)
            fragment.showContent()
        } else {
            val imageLoader = fragment.binding.content.ivBanner.context.imageLoader
            // A positive minimumHeight is requested as that many pixels of height with undefined
            // width; zero leaves both dimensions undefined.
            val minH = fragment.binding.content.ivBanner.minimumHeight
            val request = ImageRequest.Builder(fragment.binding.content.ivBanner.context)
                .data(imageUrl)
                .target(ImageViewTarget(fragment.binding.content.ivBanner))
                .size(Dimension.Undefined, if (minH > 0) Dimension(minH) else Dimension.Undefined)
                .placeholder(R.drawable.driver)
                .error(R.drawable.driver)
                .listener(ImageLoadListener(fragment))
                .build()
            imageLoader.enqueue(request)
        }
    }
}
