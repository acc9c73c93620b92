/*
 * Handles each emitted batch of message ids by marking them read on the server, then in the local
 * message table, then calling messageReadListener on the bb.d() context. The work runs in a
 * GlobalScope coroutine, so accept returns at once.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.readMessages
import com.lanvitor.android.sdk.chat.IMClient
import io.reactivex.functions.Consumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.bb
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatManagerSetMarkMessagesReadStream(private val manager: ChatManager) : Consumer<List<String>> {
    override fun accept(messageIds: List<String>?) {
        // A null or empty batch starts no coroutine.
        if (messageIds != null && messageIds.isNotEmpty()) {
            GlobalScope.launch(manager.strategy.context + bb.h()) {
                val client = IMClient.getInstance().rocketChatClient
                // Duplicates are removed, so [a, b, a] becomes [a, b] for the server, the database
                // and the listener.
                val idList = messageIds.distinct()
                try {
                    // Without a room id the batch is dropped, with no server or local update.
                    if (manager.roomId == null)
                    {
                        return@launch
                    }
                    // If this throws RocketChatException, the local mark and the listener call are
                    // skipped.
                    client.readMessages(manager.roomId!!, idList)
                    //注意这里是本地数据库的操作
                    manager.dbManager.messageDao().markAsRead(idList)
                    withContext(bb.d()) {
                        manager.messageReadListener?.onSuccess(idList, false)
                    }
                } catch (ex: RocketChatException) {
                    // failures are ignored
                }
            }
        }
    }
}
