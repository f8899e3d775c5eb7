// Stand-in for Firebase Analytics: its SDK needs Google's servers. It keeps the events it is given.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    val events = CopyOnWriteArrayList<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle?) {
        events += name to (params ?: Bundle())
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
