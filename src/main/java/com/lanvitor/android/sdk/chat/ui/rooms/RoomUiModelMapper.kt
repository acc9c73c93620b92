/*
 * Converts a stored ChatRoom into the RoomUiModel that one row of the room list shows. It chooses
 * the display name, the row time and the last message's type, and checks the current user from
 * IMClient to mark rooms whose last message that user sent.
 */
package com.lanvitor.android.sdk.chat.ui.rooms

import chat.rocket.android.db.model.ChatRoom
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel

/**
 * Maps the stored rooms to the room list's rows.
 */
object RoomUiModelMapper {

    /**
     * The row's time label; none for no time.
     */
    @JvmStatic
    fun mapDate(timestamp: Long?): CharSequence? = MapperUtils.localDateTime(timestamp)

    @JvmStatic
    fun map(room: ChatRoom): RoomUiModel = with(room.chatRoom) {
        // The time is lastMessageTimestamp, else updatedAt. lastMessageSelf is false when no last
        // sender is stored. lastMessageType is a stored MsgTypeEnum position, so 2 becomes image.
        // For the shop code, the name "alice@shop1_s_9" splits on "@", its last part containing
        // "_s_" is "shop1_s_9", and the text before "_s_" gives "shop1"; a name without "_s_"
        // gives null.
        RoomUiModel(
            id = id,
            // the mark the user gave the other member, else the other member's name
            name = markName ?: room.userFullname ?: fullname ?: name,
            avatar = avatar,
            lastMessage = lastMessageText,
            timestamp = lastMessageTimestamp ?: updatedAt,
            unread = unread.toString(),
            shopCode = shopCode(name),
            type = MapperUtils.roomTypeOf(type),
            lastMessageSelf = lastMessageUserId != null && lastMessageUserId == IMClient.getInstance().currentUserId,
            lastMessageType = lastMessageType?.let { MsgTypeEnum.values()[it] },
            lastMessageUnread = lastMessageUnread
        )
    }

    /**
     * A support room is named user@imCode; the shop code is the part of the imCode before "_s_".
     */
    private fun shopCode(roomName: String): String? =
        roomName.split("@").lastOrNull { it.contains("_s_") }?.split("_s_")?.first()
}
