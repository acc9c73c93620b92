/*
 * The one method may receive null text and may answer null when it cannot build a message.
 */
package com.lanvitor.android.sdk.chat.listener

import com.lanvitor.android.sdk.chat.model.CustomMessage

/**
 * Turns a message's extension JSON into its custom message, or null.
 */
interface CustomMessageTransformer {
    fun transformer(text: String?): CustomMessage<*>?
}
