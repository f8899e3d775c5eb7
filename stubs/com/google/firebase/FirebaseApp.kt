// Stand-in for Firebase's app: its SDK needs Google's servers, and its POMs don't resolve under Maven.
// One default app per Application, as in a process.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var default: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = default?.takeIf {
            it.applicationContext === context.applicationContext
        } ?: FirebaseApp(context.applicationContext).also { default = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
