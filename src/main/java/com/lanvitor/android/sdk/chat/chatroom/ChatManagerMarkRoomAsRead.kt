/*
 * Marks a room as read on the server through the client, wrapped in a retry labelled with the room
 * id. Only a response whose type is 1 triggers work: it reports the unread count to unreadListener
 * and updates that room's status in the local database.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.retry
import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.markAsRead
import d.a.b_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.bb
import kotlinx.coroutines.launch

suspend fun ChatManager.markRoomAsReadInternal(roomId: String, isEnter: Boolean) {
    try {
        retry("markAsRead($roomId)") {
            val result = client.markAsRead(roomId, isEnter)
            result?.let {
                if (it.type == 1) {
                    // The listener call runs in its own coroutine, so updateRoomStatus below does
                    // not wait for it.
                    GlobalScope.launch(bb.d()) {
                        if (it.type == 1) {
                            unreadListener.onUnreadEnable(true, it.unreadMessageCount)
                        } else {
                            unreadListener.onUnreadEnable(false, 0)
                        }
                    }
                    dbManager.updateRoomStatus(roomId)
                }
            }
        }
    } catch (ex: RocketChatException) {
        b_2.e(ex)
    }

}
