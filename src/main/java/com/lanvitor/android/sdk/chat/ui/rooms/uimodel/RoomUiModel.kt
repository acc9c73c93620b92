package com.lanvitor.android.sdk.chat.ui.rooms.uimodel

import chat.rocket.common.model.RoomType
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum

/**
 * A chat room's row in the room list: who it is with, its last message and unread count.
 */
data class RoomUiModel(
    val id: String,
    val name: CharSequence?,
    val avatar: String?,
    val lastMessage: CharSequence?,
    override val timestamp: Long?,
    override val unread: String?,
    val shopCode: String?,
    val type: RoomType,
    val lastMessageSelf: Boolean,
    val lastMessageType: MsgTypeEnum?,
    val lastMessageUnread: Boolean?,
    override val isTop: Boolean? = false
) : BaseRoomUiModel
