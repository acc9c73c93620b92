/*
 * statusOfValue maps a stored Int back to a status by value; any other number, such as 7, falls
 * back to success rather than fail.
 */
package com.lanvitor.android.sdk.chat.model.constant

/**
 * A message's state on this device; value is what Message.state and the messages table keep.
 */
enum class MsgStatusEnum(val value: Int) {
    sending(0),
    success(1),
    fail(2),
    read(3),
    recording(4);

    companion object {
        @JvmStatic
        fun statusOfValue(value: Int): MsgStatusEnum = values().firstOrNull { it.value == value } ?: success
    }
}
