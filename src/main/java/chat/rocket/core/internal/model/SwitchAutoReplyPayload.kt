/*
 * Request body carrying one autoReply flag, true or false.
 */
package chat.rocket.core.internal.model

data class SwitchAutoReplyPayload(val autoReply: Boolean)
