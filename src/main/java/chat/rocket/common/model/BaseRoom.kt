package chat.rocket.common.model

/**
 * The receiver is ignored; the result depends only on the given code.
 */
fun RoomType.of(type: String): RoomType = roomTypeOf(type)

// Unknown type codes are kept as a custom room type
fun roomTypeOf(type: String): RoomType = when (type) {
    "c" -> RoomType.Channel()
    "d" -> RoomType.DirectMessage()
    "l" -> RoomType.LiveChat()
    "p" -> RoomType.PrivateGroup()
    "s" -> RoomType.Support()
    else -> RoomType.Custom(type)
}

/**
 * The kind of a room, as the server codes it in roomTypeOf.
 */
sealed class RoomType {
    class Channel : RoomType()
    class DirectMessage : RoomType()
    class LiveChat : RoomType()
    class PrivateGroup : RoomType()
    class Support : RoomType()
    class Custom(val rawType: String) : RoomType()
}
