/*
 * The message model decoded by Moshi, mapping wire names such as _id, rid, ts and u to readable
 * fields and reading ISO 8601 dates into Long. MessageType is a sealed class whose nested classes
 * carry their wire names in @Json. messageTypeOf and asString use reflection to turn names into
 * instances and back, and the MessageExtType helpers do the same for extension types. This is how
 * sendMessage can send types as strings.
 */
package chat.rocket.core.model

import chat.rocket.common.internal.FallbackSealedClass
import chat.rocket.common.internal.ISO8601Date
import chat.rocket.common.model.SimpleRoom
import chat.rocket.common.model.SimpleUser
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.url.Url
import com.squareup.moshi.Json

/**
 * A chat message. state is the send/read state (MsgStatusEnum value), sending marks a message not
 * yet confirmed by the server, temporary one built on this device.
 */
data class Message(
    @field:Json(name = "_id") val id: String,
    @field:Json(name = "rid") val roomId: String,
    val msg: String,
    @field:Json(name = "ts") @field:ISO8601Date var timestamp: Long,
    @field:Json(name = "u") val sender: SimpleUser?,
    @field:Json(name = "_updatedAt") @field:ISO8601Date val updatedAt: Long?,
    @field:ISO8601Date val editedAt: Long? = null,
    val editedBy: SimpleUser? = null,
    @field:Json(name = "alias") val senderAlias: String? = null,
    val avatar: String? = null,
    @field:Json(name = "t") val type: MessageType? = null,
    val groupable: Boolean = false,
    val parseUrls: Boolean = false,
    val urls: List<Url>? = null,
    val mentions: List<SimpleUser>? = null,
    val channels: List<SimpleRoom>? = null,
    var attachments: List<Attachment>? = null,
    val pinned: Boolean = false,
    val starred: List<SimpleUser>? = null,
    val reactions: Reactions? = null,
    val role: String? = null,
    val synced: Boolean = true,
    var unread: Boolean? = null,
    val temporary: Boolean = false,
    @field:Json(name = "msgExtension") val extension: String? = null,
    val extensionType: MessageExtType? = null,
    var state: Int? = null,
    val status: Int? = null,
    val sending: Boolean = false
) {
    /**
     * message and msgExtension are read-only aliases of msg and extension.
     */
    val message: String
        get() = msg

    val msgExtension: String?
        get() = extension
}

/**
 * The kind of a message, its "t" on the wire.
 */
@FallbackSealedClass(name = "Unspecified", fieldName = "rawType")
sealed class MessageType {
    @Json(name = "text")
    class Text : MessageType()

    @Json(name = "sound")
    class Sound : MessageType()

    @Json(name = "image")
    class Image : MessageType()

    @Json(name = "location")
    class Location : MessageType()

    @Json(name = "extension")
    class Extension : MessageType()

    @Json(name = "rtext")
    class RText : MessageType()

    @Json(name = "videoCall")
    class VideoCall : MessageType()

    class Unspecified(val rawType: String) : MessageType()
}

/**
 * The message type of a wire name; null stays null.
 */
fun messageTypeOf(type: String?): MessageType? {
    if (type == null) return null
    // Scans MessageType's nested classes for the one whose @Json name equals type, then builds it
    // with its no-arg constructor. "image" gives a new Image, while "gif" matches nothing and
    // gives Unspecified("gif"). Each call makes a fresh instance and these classes keep identity
    // equals, so compare types with is, not ==.
    val match = MessageType::class.java.declaredClasses
        .firstOrNull { it.getAnnotation(Json::class.java)?.name == type }
    return match?.getDeclaredConstructor()?.newInstance() as MessageType?
        ?: MessageType.Unspecified(type)
}

/**
 * The inverse of messageTypeOf: Image gives "image", and Unspecified("gif") gives "gif".
 */
fun MessageType?.asString(): String? = when (this) {
    null -> null
    is MessageType.Unspecified -> rawType
    else -> javaClass.getAnnotation(Json::class.java)?.name
}

/**
 * The extension type of a message from its wire name; null stays null.
 */
fun String?.messageExtTypeOf(): MessageExtType? {
    if (this == null) return null
    // The same reflective lookup as messageTypeOf, over MessageExtType's nested classes.
    val match = MessageExtType::class.java.declaredClasses
        .firstOrNull { it.getAnnotation(Json::class.java)?.name == this }
    return match?.getDeclaredConstructor()?.newInstance() as MessageExtType?
        ?: MessageExtType.Unspecified(this)
}

fun MessageExtType?.asString(): String? = when (this) {
    null -> null
    is MessageExtType.Unspecified -> rawType
    else -> javaClass.getAnnotation(Json::class.java)?.name
}
