/*
 * Declares one initialize() step with no arguments and no result.
 */
package initializer

interface Initializer {
    fun initialize()
}
