/*
 * Callback carrying each newly received message.
 */
package com.lanvitor.android.sdk.chat.listener

import chat.rocket.core.model.Message

interface ReceiveMessageListener {
    fun onNewMessage(message: Message)
}
