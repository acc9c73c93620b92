/*
 * Error consumer that passes each Throwable, possibly null, to b_2.e without rethrowing it.
 */
package com.lanvitor.android.sdk.chat.chatroom

import d.a.b_2
import io.reactivex.functions.Consumer

class ChatManagerSetMarkMessagesReadStreamError : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        b_2.e(t)
    }
}
