/*
 * Pairs an optional button label with a required URL; DEFAULT has no label.
 */
package repository

data class RegistrationButton(
    val text: String?,
    val url: String
) {
    companion object {
        val DEFAULT = RegistrationButton(null, "https://app.example/ru/ru-RU/")
    }
}
