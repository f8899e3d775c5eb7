/*
 * Supplies the screen's LendingInfo through one suspending get().
 */
package repository

interface LendingInfoRepository {
    suspend fun get(): LendingInfo
}
