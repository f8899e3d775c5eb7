/*
 * Holds an optional image URL with text and button values; EMPTY uses no image and their defaults.
 */
package repository

data class LendingInfo(
    val imageUrl: String?,
    val text: RegistrationText,
    val button: RegistrationButton
) {
    companion object {
        val EMPTY = LendingInfo(null, RegistrationText.EMPTY, RegistrationButton.DEFAULT)
    }
}
