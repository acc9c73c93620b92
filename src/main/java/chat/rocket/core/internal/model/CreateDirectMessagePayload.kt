/*
 * Request body with the single field imCode, sent under that name.
 */
package chat.rocket.core.internal.model

data class CreateDirectMessagePayload(val imCode: String)
