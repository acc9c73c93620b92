/*
 * A question-and-answer entry read with Moshi, where the "_id" key fills id; its identity for
 * equality and hashing is the id alone.
 */
package chat.rocket.common.model

import com.squareup.moshi.Json
import java.io.Serializable

data class FAQ(
        @Json(name = "_id") val id: String? = null,
        var action: String? = null,
        val answer: String? = null,
        val question: String? = null,
        val writable: Boolean? = null
) : Serializable {
    /**
     * Only id is compared, so entries with different answers or actions are equal, and so are two
     * entries whose ids are both null.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is FAQ && other.id == this.id
    }

    /**
     * Consistent with equals: a null id hashes to 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
