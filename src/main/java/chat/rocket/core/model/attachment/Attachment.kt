/*
 * The attachment model shared by every kind of message, decoded and encoded by Moshi with
 * snake_case and RTC wire names; only the fields of its kind are set. The explicit getters below
 * use the names Kotlin would give the generated getters, so those generated getters carry other
 * JVM names to avoid a clash.
 */
package chat.rocket.core.model.attachment

import chat.rocket.core.internal.model.Location
import chat.rocket.core.internal.model.RichText
import com.squareup.moshi.Json

/**
 * One attachment of a message: an image, a voice clip, a location, rich text, a video call record
 * or a FAQ reference. The *Path fields are local files not yet uploaded.
 */
data class Attachment(
    val title: String? = null,
    val type: String? = null,
    val description: String? = null,
    val text: String? = null,
    @field:Json(name = "image_url") @get:JvmName("imageUrlValue") val imageUrl: String? = null,
    @field:Json(name = "image_path") @get:JvmName("imagePathValue") val imagePath: String? = null,
    @field:Json(name = "image_dimensions") val imageDimensions: ImageDimensions? = null,
    @field:Json(name = "audio_url") var audioUrl: String? = null,
    @field:Json(name = "audio_path") var audioPath: String? = null,
    @field:Json(name = "audio_length") val audioLength: Long? = null,
    val location: Location? = null,
    val richText: RichText? = null,
    @field:Json(name = "RTCMsg") val rtcMsg: String? = null,
    @field:Json(name = "RTCDuration") val rtcDuration: Long? = null,
    val faqId: String? = null,
    @field:Json(name = "_id") val id: String? = null,
    @field:Json(name = "audio_duration") val audioDuration: Long? = null,
    // the picture on this device, before its upload
    @Transient val imagePreviewLocal: String? = null
) {
    // Callers read these both as properties and as getImageUrl()/getImagePath().
    fun getImageUrl(): String? = imageUrl

    fun getImagePath(): String? = imagePath ?: imagePreviewLocal
}

/**
 * Either side may be missing from the reply.
 */
data class ImageDimensions(val width: Int?, val height: Int?)
