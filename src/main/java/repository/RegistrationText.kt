/*
 * Holds up to three optional text pieces; the empty constructor and EMPTY set all of them to null.
 */
package repository

data class RegistrationText(
    val header: String?,
    val paragraph1: String?,
    val paragraph2: String?
) {
    constructor(): this(null, null, null)

    companion object {
        val EMPTY = RegistrationText()
    }
}
