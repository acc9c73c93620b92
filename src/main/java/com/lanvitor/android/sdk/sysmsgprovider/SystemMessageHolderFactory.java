/*
 * Supplies the chat message list with view holders for system messages: each newHolder call
 * returns a fresh SystemMessageViewHolder.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase;

import org.jetbrains.annotations.NotNull;

public class SystemMessageHolderFactory implements MsgListBaseHolderFactory {

    @NotNull
    @Override
    public MsgListViewHolderBase<BaseRoomUiModel> newHolder(@NotNull MessageListAdapter adapter) {
        // The cast goes through the raw type because a holder typed for SystemMessage is not
        // assignable to one typed for BaseRoomUiModel. It works because generics are erased, but
        // the items bound to this holder must be SystemMessage at runtime.
        return (MsgListViewHolderBase<BaseRoomUiModel>) (MsgListViewHolderBase) new SystemMessageViewHolder(adapter);
    }
}
