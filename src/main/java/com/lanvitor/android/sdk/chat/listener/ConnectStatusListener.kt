/*
 * Callback that receives each new state of the realtime connection.
 */
package com.lanvitor.android.sdk.chat.listener

import chat.rocket.core.internal.realtime.socket.model.State

interface ConnectStatusListener {
    fun onConnectionStatusChange(state: State)
}
