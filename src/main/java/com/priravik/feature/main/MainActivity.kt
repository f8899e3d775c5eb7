/*
 * Hosts MainFragment in the content area, added only on first creation; after recreation the
 * fragment manager restores it.
 */
package com.priravik.feature.main

import android.app.Activity
import android.os.Bundle

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, MainFragment()).commit()
        }
    }
}
