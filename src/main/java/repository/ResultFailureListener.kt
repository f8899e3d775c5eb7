package repository

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResultFailureListener(
    private val continuation: Continuation<Any?>
) : OnFailureListener {
    // A failed task still lets the caller go on with whatever values are available
    override fun onFailure(exception: Exception) {
        // Resumes with null, never the exception, so callers cannot see failures.
        continuation.resume(null)
    }
}
