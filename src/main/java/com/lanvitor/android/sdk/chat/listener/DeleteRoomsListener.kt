/*
 * Both callbacks carry the id of the room the hide request named.
 */
package com.lanvitor.android.sdk.chat.listener

/**
 * Hears whether hiding a room (RoomsManager.hideRoom) went through on the server.
 */
interface DeleteRoomsListener {
    fun onDeleteRoomSuccess(roomId: String)

    fun onDeleteRoomFail(roomId: String)
}
