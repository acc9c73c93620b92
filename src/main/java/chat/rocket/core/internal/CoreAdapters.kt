/*
 * FACTORY is one Moshi factory that, for unqualified types, picks a fixed adapter by raw class.
 * The two private adapters map the sealed RoomType and UserStatus values to and from their string
 * codes, and the Kotshi adapters cover the listed models. Returning null for any other type lets
 * Moshi move on to its next factory or its built-in handling. roomTypeCode and userStatusCode are
 * the writing halves of the code mapping. Because both functions are exhaustive when-expressions
 * over sealed classes, adding a subclass won't compile until it gets a code.
 */
package chat.rocket.core.internal

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.UserStatus
import chat.rocket.common.model.roomTypeOf
import chat.rocket.common.model.userStatusOf
import chat.rocket.core.internal.model.KotshiRichTextJsonAdapter
import chat.rocket.core.internal.model.RichText
import chat.rocket.core.internal.realtime.socket.model.KotshiMessageReadJsonAdapter
import chat.rocket.core.internal.realtime.socket.model.KotshiSignalingJsonAdapter
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.realtime.socket.model.Signaling
import chat.rocket.core.model.DirectMessage
import chat.rocket.core.model.KotshiDirectMessageJsonAdapter
import chat.rocket.core.model.KotshiLoginResultJsonAdapter
import chat.rocket.core.model.KotshiMyselfJsonAdapter
import chat.rocket.core.model.KotshiPagedResultJsonAdapter
import chat.rocket.core.model.LoginResult
import chat.rocket.core.model.Myself
import chat.rocket.core.model.PagedResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

/**
 * The client's own adapters: room types and user statuses by their wire codes, and the Kotshi
 * adapters of the core models that have them. Other models are read field by field (their JSON
 * names from @field:Json).
 */
object CoreAdapters {
    /**
     * JvmField exposes FACTORY to Java callers as a plain static field.
     */
    @JvmField
    val FACTORY = JsonAdapter.Factory { type, annotations, moshi ->
        if (annotations.isNotEmpty()) return@Factory null
        val raw = Types.getRawType(type)
        when {
            // isAssignableFrom matches the sealed base and its subclasses. nullSafe handles JSON
            // null both ways, so the wrapped adapters never see it.
            RoomType::class.java.isAssignableFrom(raw) -> RoomTypeAdapter.nullSafe()
            UserStatus::class.java.isAssignableFrom(raw) -> UserStatusAdapter.nullSafe()
            // From here on, the match needs the exact class.
            raw == LoginResult::class.java -> KotshiLoginResultJsonAdapter(moshi)
            raw == Myself::class.java -> KotshiMyselfJsonAdapter(moshi)
            raw == DirectMessage::class.java -> KotshiDirectMessageJsonAdapter(moshi)
            raw == Signaling::class.java -> KotshiSignalingJsonAdapter()
            raw == RichText::class.java -> KotshiRichTextJsonAdapter(moshi)
            raw == MessageRead::class.java -> KotshiMessageReadJsonAdapter()
            // Only a parameterized PagedResult gets an adapter, built with its type arguments; a
            // raw PagedResult falls through to null.
            raw == PagedResult::class.java && type is ParameterizedType ->
                KotshiPagedResultJsonAdapter<Any>(moshi, type.actualTypeArguments)
            else -> null
        }
    }

    private object RoomTypeAdapter : JsonAdapter<RoomType>() {
        /**
         * Reading delegates the code to roomTypeOf; a non-string token makes nextString throw.
         */
        override fun fromJson(reader: JsonReader): RoomType = roomTypeOf(reader.nextString())

        override fun toJson(writer: JsonWriter, value: RoomType?) {
            // Behind nullSafe the value here is never null, but a null would still write JSON
            // null.
            writer.value(value?.let { roomTypeCode(it) })
        }
    }

    private object UserStatusAdapter : JsonAdapter<UserStatus>() {
        /**
         * Reading delegates the status text to userStatusOf, mirroring RoomTypeAdapter.
         */
        override fun fromJson(reader: JsonReader): UserStatus = userStatusOf(reader.nextString())

        override fun toJson(writer: JsonWriter, value: UserStatus?) {
            writer.value(value?.let { userStatusCode(it) })
        }
    }
}

/**
 * The wire code of a room type, the inverse of roomTypeOf.
 */
fun roomTypeCode(type: RoomType): String = when (type) {
    is RoomType.Channel -> "c"
    is RoomType.DirectMessage -> "d"
    is RoomType.LiveChat -> "l"
    is RoomType.PrivateGroup -> "p"
    is RoomType.Support -> "s"
    is RoomType.Custom -> type.rawType
}

/**
 * The wire code of a user status, the inverse of userStatusOf.
 */
fun userStatusCode(status: UserStatus): String = when (status) {
    is UserStatus.Offline -> "offline"
    is UserStatus.Online -> "online"
    is UserStatus.Away -> "away"
    is UserStatus.Busy -> "busy"
    is UserStatus.Unknown -> status.rawStatus
}
