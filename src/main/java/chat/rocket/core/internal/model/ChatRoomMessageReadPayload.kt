/*
 * Pairs one room id with a list of message ids, both non-null.
 */
package chat.rocket.core.internal.model

data class ChatRoomMessageReadPayload(
        val roomId: String,
        val msgIds: List<String>
)
