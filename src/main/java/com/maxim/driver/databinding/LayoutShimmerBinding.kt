package com.maxim.driver.databinding

import android.view.View

// Written by hand in the form view binding gives layout_shimmer.xml.
class LayoutShimmerBinding(
    val root: View
)
