/*
 * Supplies MsgListViewHolderDefault, bound to the given adapter, as the default message list view
 * holder.
 */
package com.lanvitor.android.sdk.chat.ui.factoy

import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderDefault

class MsgListHolderDefaultFactory : MsgListBaseHolderFactory {
    override fun newHolder(adapter: MessageListAdapter): MsgListViewHolderBase<BaseRoomUiModel> {
        // The cast widens the holder's generic type to BaseRoomUiModel so it fits the factory's
        // return type. It is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        return MsgListViewHolderDefault(adapter) as MsgListViewHolderBase<BaseRoomUiModel>
    }
}
