/*
 * Saves one message through the messages repository, running the save inside retry labelled
 * insertMessageIntoDatabase.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.retry
import chat.rocket.core.model.Message

suspend fun ChatManager.insertMessageIntoDatabase(message: Message) {
  retry("insertMessageIntoDatabase") {
    messagesRepository.save(message)
  }
}
