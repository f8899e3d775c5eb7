/*
 * Binds the content sub-layout's texts, register button and banner image by id beneath the given
 * root. Every lookup feeds a non-null parameter, so a missing id throws a NullPointerException,
 * and a view of another type throws a ClassCastException.
 */
package com.maxim.driver.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.maxim.driver.R

// Written by hand in the form view binding gives layout_content.xml.
class LayoutContentBinding(
    val root: View,
    val header: TextView,
    val paragraph1: TextView,
    val paragraph2: TextView,
    val button: Button,
    val ivBanner: ImageView
) {
    companion object {
        fun bind(root: View) = LayoutContentBinding(
            root,
            root.findViewById(R.id.header),
            root.findViewById(R.id.paragraph1),
            root.findViewById(R.id.paragraph2),
            root.findViewById(R.id.button),
            root.findViewById(R.id.iv_banner)
        )
    }
}
