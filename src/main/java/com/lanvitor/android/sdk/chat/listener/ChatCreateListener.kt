/*
 * Callback for creating a room: the new room and an optional phone, or a failure.
 */
package com.lanvitor.android.sdk.chat.listener

import chat.rocket.core.model.ChatRoom

interface ChatCreateListener {
    /** [phone] is the other member's phone, when the room has one. */
    fun onChatCreateSuccess(room: ChatRoom, phone: String?)

    fun onChatCreateFail()
}
