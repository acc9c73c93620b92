/*
 * Syncs read state for a room: asks the server which of the given messages were read, marks those
 * ids read locally, calls removeReadMessages for them and notifies the listener on the main
 * thread.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.getReadMessages
import chat.rocket.core.internal.rest.removeReadMessages
import chat.rocket.core.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

suspend fun ChatManager.getReads(messages: List<Message>, roomId: String) {
  if (messages.isEmpty()) {
    return
  }
  try {
    // The query starts at the first message's timestamp, sent as an ISO-8601 instant, and is
    // capped at the list size.
    val timestampEpochMilli = messages.first().timestamp
    val msgIds = client.getReadMessages(
      roomId, Instant.ofEpochMilli(timestampEpochMilli).toString(), messages.size.toLong())
    if (msgIds != null && msgIds.isNotEmpty()) {
      dbManager.messageDao().updateRead(msgIds)
      client.removeReadMessages(roomId, msgIds)
      withContext(Dispatchers.Main) {
        messageReadListener?.onSuccess(msgIds, true)
      }
    }
  } catch (e: RocketChatException) {
    // ignore
  }
}
