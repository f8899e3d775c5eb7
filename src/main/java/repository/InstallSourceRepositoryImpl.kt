/*
 * Passes an install source from storeSource to get() through a one-slot channel; the first get()
 * caches the value and closes the channel, so later stores are ignored.
 */
package repository

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout

class InstallSourceRepositoryImpl: InstallSourceRepository {
    private var source: String? = null
    // Keeps only the latest stored source until get() reads it
    private val sourceChannel = Channel<String>(1, BufferOverflow.DROP_OLDEST)

    override fun storeSource(source: String) {
        runCatching { sourceChannel.trySend(source) }
    }

    override suspend fun get(): String {
        // Waits at most 10 seconds for a stored value; after that withTimeout throws
        // TimeoutCancellationException.
        return source ?: withTimeout(10_000) {
            val result = sourceChannel.receive()
            source = result
            sourceChannel.close()
            result
        }
    }
}
