/*
 * Maps message type strings to subclasses through their Moshi Json names; strings that match none
 * fall back to Unspecified, which keeps the raw text.
 */
package chat.rocket.core.model

import chat.rocket.common.internal.FallbackSealedClass

import com.squareup.moshi.Json

@FallbackSealedClass(fieldName = "rawType", name = "Unspecified")
sealed class MessageExtType {

    @Json(name = "LOOKER")
    class Looker: MessageExtType()

    @Json(name = "SELF")
    class Self: MessageExtType()

    @Json(name = "REPLY")
    class Reply : MessageExtType()

    @Json(name = "QUESTION")
    class QUESTION : MessageExtType()

    @Json(name = "ANSWER")
    class ANSWER: MessageExtType()

    @Json(name = "")
    class Normal: MessageExtType()

    /**
     * Keeps the unmatched string in rawType, the field that the fallback annotation names.
     */
    class Unspecified(val rawType: String) : MessageExtType()
}
