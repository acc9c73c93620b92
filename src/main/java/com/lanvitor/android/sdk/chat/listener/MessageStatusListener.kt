/*
 * Callback carrying a message whose state has changed.
 */
package com.lanvitor.android.sdk.chat.listener

import chat.rocket.core.model.Message

interface MessageStatusListener {
    fun onMessageStatusChange(message: Message)
}
