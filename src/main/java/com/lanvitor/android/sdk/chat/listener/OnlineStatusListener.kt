/*
 * Callback carrying each new realtime connection State.
 */
package com.lanvitor.android.sdk.chat.listener

import chat.rocket.core.internal.realtime.socket.model.State

interface OnlineStatusListener {
    fun onChange(state: State)
}
