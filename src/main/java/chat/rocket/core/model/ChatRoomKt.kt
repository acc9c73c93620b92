package chat.rocket.core.model

import chat.rocket.common.model.RoomType
import chat.rocket.core.internal.realtime.subscribeRoomMessages
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.messages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRoom.messages(offset: Long = 0, count: Long = 50): PagedResult<List<Message>> =
        withContext(Dispatchers.IO) {
            return@withContext client.messages(id, type, offset, count)
        }

suspend fun ChatRoom.history(count: Long = 50, oldest: String? = null, latest: String? = null): PagedResult<List<Message>> =
        withContext(Dispatchers.IO) {
            return@withContext client.history(id, type, count, oldest, latest)
        }

fun ChatRoom.subscribeMessages(callback: (Boolean, String) -> Unit): String =
        client.subscribeRoomMessages(id, callback)

// For direct messages the room id is built from both user ids; removing the other user's id leaves ours.
fun ChatRoom.userId(): String? = when(type) {
    is RoomType.DirectMessage -> user?.id?.let { id.replace(it, "") }
    else -> null
}

/**
 * For support rooms, the text before the first "@"; a name with no "@" comes back whole.
 */
fun ChatRoom.customerName(): String? = when (type) {
    is RoomType.Support -> name.split("@").first()
    else -> {
        null
    }
}

// Support room names carry the shop code after a "_s_" marker in one of their "@"-separated parts.
fun ChatRoom.getShopCode(): String? = when (type) {
    is RoomType.Support -> {
        // If several "@"-parts contain "_s_", the last one wins, taking the text after its last
        // "_s_"; for example "a@b_s_12" gives "12". Null when no part has the marker.
        var code: String? = null
        for (each in name.split("@")){
            if (each.contains("_s_")) {
                code = each.split("_s_").last()
            }
        }
        code
    }
    else -> {
        null
    }
}
