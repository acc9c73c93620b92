/*
 * Binds one conversation row in the room list from a RoomUiModel: its name, avatar, last message,
 * time, unread badge and read receipt. Tapping the row opens a personal chat session, and deleting
 * it hides the room. Every view is set on each bind, in both branches, because holders are reused
 * for other rooms.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import chat.rocket.core.internal.roomTypeCode
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.rooms.RoomsManager
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.constant.SessionType
import com.lanvitor.android.sdk.chat.ui.rooms.MapperUtils
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder

class MsgListViewHolderDefault(adapter: MessageListAdapter) : MsgListViewHolderBase<RoomUiModel>(adapter) {

    override fun getContentResId(): Int = R.layout.list_item_default

    /**
     * The row offers delete only when the UI config enables it; onItemDelete below runs only after
     * that.
     */
    override fun isDeleteEnable(): Boolean =
        IMUIClientImpl.getInstance().uiConfig.isEnableDeleteMessage

    override fun convertView(holder: BaseViewHolder?, room: RoomUiModel?, position: Int) {
        with(convertView) {
            findViewById<TextView>(R.id.tv_name).text = room?.name
            findViewById<HeadImageView>(R.id.iv_header).loadAvatar(room?.avatar)
            // A room with no last message shows the fallback text instead.
            MapperUtils.emojiText(findViewById<TextView>(R.id.tv_last_message), room?.lastMessage ?: "暂无消息")
            findViewById<TextView>(R.id.message_receive_time).text =
                RoomUiModelMapper.mapDate(room?.timestamp)
            findViewById<TextView>(R.id.tv_unread_number).run {
                // A null or empty unread value hides the badge, so no number parsing is tried.
                if (TextUtils.isEmpty(room?.unread)) {
                    visibility = View.INVISIBLE
                } else {
                    // toInt() parses the count. For example, "0" hides the badge, "5" shows "5",
                    // and "150" shows "99+".
                    room?.unread?.toInt()?.let {
                        if (it < 1) {
                            visibility = View.INVISIBLE
                        } else {
                            visibility = View.VISIBLE
                            text = if (it > 99) "99+" else room?.unread
                        }
                    } ?: throw NullPointerException()

                }

                // The shape follows the length of the badge text. "5" gets the round tip, while
                // "12" or "99+" get the rectangular one.
                val bgR =
                    if (findViewById<TextView>(R.id.tv_unread_number).text.length > 1)
                        R.drawable.drawable_number_rectange_tip
                    else
                        R.drawable.drawable_number_tip
                setBackgroundResource(bgR)
            }
            // The read/unread label appears only when the last message is our own and is not a
            // video call. Incoming messages hide it with GONE.
            findViewById<TextView>(R.id.tv_last_message_unread).visibility =
                if (room?.lastMessageSelf == true && room?.lastMessageType != MsgTypeEnum.videoCall) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Both the text and the selected state are set, so the label's selector drawable and
            // its wording match.
            if (room?.lastMessageUnread == true) {
                findViewById<TextView>(R.id.tv_last_message_unread).setText(R.string.room_last_msg_unread)
                findViewById<TextView>(R.id.tv_last_message_unread).isSelected = true
            } else {
                findViewById<TextView>(R.id.tv_last_message_unread).setText(R.string.room_last_msg_readed)
                findViewById<TextView>(R.id.tv_last_message_unread).isSelected = false
            }
            // Only an incoming audio message that has not been played is drawn in the primary
            // colour. Every other case resets the colour to the default.
            if (room?.lastMessageType == MsgTypeEnum.audio && room?.lastMessageSelf == false) {
                if (room?.lastMessageUnread == true) {
                    findViewById<TextView>(R.id.tv_last_message).setTextColor(
                        context.resources.getColor(R.color.chatColorPrimary)
                    )
                } else {
                    findViewById<TextView>(R.id.tv_last_message).setTextColor(
                        context.resources.getColor(R.color.message_introduce)
                    )
                }
            } else {
                findViewById<TextView>(R.id.tv_last_message).setTextColor(
                    context.resources.getColor(R.color.message_introduce)
                )
            }
        }
    }

    /**
     * Opens the room as a personal-type session, passing the room's type code so the chat screen
     * knows which kind of room it is.
     */
    override fun onItemClick(data: RoomUiModel?) {
        P2PActivity.start(
            context,
            data?.name.toString(),
            data?.id,
            data?.shopCode,
            data?.type?.let { roomTypeCode(it) },
            SessionType.PERSONAL_TYPE,
            null
        )
    }

    override fun onItemDelete(data: RoomUiModel?) {
        data?.let {
            // Hides the room through RoomsManager rather than removing its messages here.
            RoomsManager.hideRoom(it.id, it.type)
        }
    }

}
