/*
 * Passes the room status remark to the kicked-out listener, if one is set.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.core.model.RoomStatus

suspend fun ChatManager.notifyKickedOut(status: RoomStatus) {
  kickedListener?.onKickedOut(status.remark)
}
