/*
 * Supplies an advertising id, with null meaning none could be read.
 */
package repository

interface AdvertisingIdRepository {
    fun get(): String?
}
