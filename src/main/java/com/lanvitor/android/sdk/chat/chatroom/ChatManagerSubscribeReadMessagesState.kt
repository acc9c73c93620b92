/*
 * Consumes batches of read receipts from messageReadChannel for one room. A non-empty batch of
 * acknowledged ids is marked read locally, removed on the server, then reported to
 * messageReadListener on the main thread.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.removeReadMessages
import d.a.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatManager.subscribeReadMessagesState(roomId: String) {
    for (list in messageReadChannel) {
        b_2.b("message read ： size = ${list.size},  $list")
        // A RocketChatException skips the rest of that batch, but the loop keeps reading.
        try {
            val readList = mutableListOf<String>()
            list.forEach {
                // readAck is nullable, so both null and false skip the id.
                if (it.readAck == true) {
                    readList.add(it.msgId)
                }
            }
            if (!readList.isNullOrEmpty()) {
                dbManager.messages().markAsRead(readList)
                client.removeReadMessages(roomId,readList)

                withContext(Dispatchers.Main) {
                    messageReadListener?.onSuccess(readList, true)
                }
            }
        } catch (ex: RocketChatException) {}
    }
}
