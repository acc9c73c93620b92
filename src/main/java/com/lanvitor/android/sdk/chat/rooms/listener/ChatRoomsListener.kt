/*
 * Callbacks for a room list: the current rooms, a refresh LoadingState (possibly null) and each
 * realtime connection State, in separate calls.
 */
package com.lanvitor.android.sdk.chat.rooms.listener

import chat.rocket.android.db.model.ChatRoom
import chat.rocket.core.internal.realtime.socket.model.State
import com.lanvitor.android.sdk.chat.rooms.viewmodel.LoadingState

/**
 * Hears the room list (RoomsManager.subscribeUi): the rooms, the refresh's state and the realtime
 * connection's state.
 */
interface ChatRoomsListener {
    fun onFetchRooms(rooms: List<ChatRoom>)

    fun onLoadStateChange(state: LoadingState?)

    fun onConnectStateChange(state: State)
}
