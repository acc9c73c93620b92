/*
 * Callback for one page of a room's messages, or for that load failing.
 */
package com.lanvitor.android.sdk.chat.listener

import chat.rocket.core.model.Message

interface LoadMessagesListener {
    /** [messages] newest first; [isNew] true for the latest page, false for an older one. */
    fun onLoadMessageSuccess(messages: List<Message>, isNew: Boolean)

    fun onLoadMessageFail()
}
