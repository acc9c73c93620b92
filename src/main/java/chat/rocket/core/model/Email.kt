/*
 * A user's email address and whether it was verified.
 */
package chat.rocket.core.model

data class Email(val address: String?, val verified: Boolean)
