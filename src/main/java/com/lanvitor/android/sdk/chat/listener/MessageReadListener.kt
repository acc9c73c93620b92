/*
 * Callback carrying each MessageRead notice, the realtime model of a message being read.
 */
package com.lanvitor.android.sdk.chat.listener

import chat.rocket.core.internal.realtime.socket.model.MessageRead

interface MessageReadListener {
    fun onMessageRead(read: MessageRead)
}
