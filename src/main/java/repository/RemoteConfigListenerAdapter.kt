/*
 * Adapts a Kotlin function into a Play services OnSuccessListener and passes it the task result
 * unchanged.
 */
package repository

import com.google.android.gms.tasks.OnSuccessListener

class RemoteConfigListenerAdapter(
    private val function: (Any?) -> Unit
): OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
