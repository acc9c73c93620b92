/*
 * Read-acknowledgement flag whose equality compares readAck only.
 */
package chat.rocket.common.model

data class MessageReadStatus(val readAck: Boolean?) {
    override fun equals(other: Any?): Boolean {
        // A null or foreign argument returns false here, so the non-null assertion below always
        // sees an instance.
        if (this !== other && other !is MessageReadStatus) {
            return false
        }

        val other = other as MessageReadStatus?

        return this.readAck == other!!.readAck
    }
}
