/*
 * Drains messagesChannel until it closes, matching each incoming message by id against
 * memoryMessageList. Only unmatched messages are saved through messagesRepository, prepended to
 * the in-memory list and passed to the listener on the UI via strategy.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.extensions.launchUI
import com.lanvitor.android.sdk.chat.listener.ReceiveMessageListener
import d.a.b_2

// Messages already in memory are only logged; new ones are saved, prepended and reported to the listener
internal suspend fun ChatManager.subscribeMessages(listener: ReceiveMessageListener?) {
    for (m in messagesChannel) {
        b_2.b( "New message for room ${m.roomId}")
        var index = -1
        // A linear scan: with ids [a, b] in memory and c arriving, index stays -1.
        for ((i, msg) in memoryMessageList.withIndex()) {
            if (msg.id == m.id) {
                index = i
                break
            }
        }

        if (index > -1) {
            b_2.b( "Updating message at $index")
        } else {
            b_2.b( "Adding new message")
            // The saved, prepended and reported copy has autoTranslate set to true.
            val newMessage = m.copy(autoTranslate = true)
            messagesRepository.save(newMessage)
            prependMessages(listOf(newMessage))
            strategy.launchUI {
                // A null listener still gets the message saved and prepended.
                listener?.onMessageReceive(newMessage)
            }
        }
    }
}
