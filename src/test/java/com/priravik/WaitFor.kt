/*
 * Polls up to 1000 times: each round idles the main looper, checks, then sleeps 10 ms, giving
 * about 10 s before failing.
 */
package com.priravik

import android.os.Looper
import org.robolectric.Shadows.shadowOf

// Runs the main looper's tasks until the condition holds, for work that ends on other threads.
fun waitFor(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met within 10 s")
}
