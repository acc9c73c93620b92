/*
 * A user's email address and whether it has been verified.
 */
package chat.rocket.common.model

data class Email(val address: String, val verified: Boolean)
