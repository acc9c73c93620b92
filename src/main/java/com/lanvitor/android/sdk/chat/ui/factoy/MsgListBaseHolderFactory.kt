/*
 * newHolder receives the list adapter and returns a holder typed for BaseRoomUiModel, the common
 * type of chat-room rows and rows the host app supplies.
 */
package com.lanvitor.android.sdk.chat.ui.factoy

import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase

/**
 * Makes the holder of one kind of room-list row.
 */
interface MsgListBaseHolderFactory {
    fun newHolder(adapter: MessageListAdapter): MsgListViewHolderBase<BaseRoomUiModel>
}
