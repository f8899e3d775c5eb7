package o4

import android.content.Context
import com.google.firebase.FirebaseApp

object d {
    // Initialises the default Firebase app, which Remote Config needs.
    fun e(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
