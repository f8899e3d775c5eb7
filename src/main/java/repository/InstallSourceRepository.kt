/*
 * Stores an install source and gives it back through a suspending get().
 */
package repository

interface InstallSourceRepository {
    fun storeSource(source: String)

    suspend fun get(): String
}
