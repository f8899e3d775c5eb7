/*
 * Inflates fragment_main unattached to the parent and wraps its root with bindings for the shimmer
 * and content sub-layouts found by id beneath it; a missing id throws, since each lookup feeds a
 * non-null parameter.
 */
package com.maxim.driver.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maxim.driver.R

// Written by hand in the form view binding gives fragment_main.xml.
class FragmentMainBinding(
    val root: View,
    val shimmer: LayoutShimmerBinding,
    val content: LayoutContentBinding
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentMainBinding {
            val root = inflater.inflate(R.layout.fragment_main, parent, false)
            return FragmentMainBinding(
                root,
                LayoutShimmerBinding(root.findViewById(R.id.shimmer)),
                LayoutContentBinding.bind(root.findViewById(R.id.content))
            )
        }
    }
}
