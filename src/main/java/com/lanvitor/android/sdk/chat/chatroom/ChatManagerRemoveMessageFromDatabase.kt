/*
 * Deletes one message by id from the local messages repository, with the deletion wrapped in
 * retryOperation.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.retryOperation

suspend fun ChatManager.removeMessageFromDatabaseInternal(msgId: String) {
    retryOperation("removeMessageFromDatabase") {
        messagesRepository.deleteMessage(msgId)
    }
}
