/*
 * timestamp, isTop and unread are all nullable, and unread is kept as text.
 */
package com.lanvitor.android.sdk.chat.ui.rooms.uimodel

/**
 * A row of the room list: a chat room or one the host app provides.
 */
interface BaseRoomUiModel {
    val timestamp: Long?
    val isTop: Boolean?
    val unread: String?
}
