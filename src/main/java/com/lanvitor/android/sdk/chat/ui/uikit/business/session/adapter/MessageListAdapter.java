/*
 * Adapter for the room list, holding rows of mixed model classes. Each distinct item class gets
 * its own view type, and the holder for that type comes from the factory registered for the class
 * in MsgListViewHolderFactory.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter;

import android.support.v7.widget.RecyclerView;

import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The room list: each row is made by the holder factory registered for its item's class.
 */
public class MessageListAdapter extends BaseMultiItemFetchLoadAdapter<BaseRoomUiModel, BaseViewHolder> {
    /**
     * Grows only and is never reordered, so a class keeps the same view type for the adapter's
     * lifetime.
     */
    private final List<Class> itemClasses = new ArrayList<>();

    public MessageListAdapter(RecyclerView recyclerView, List<BaseRoomUiModel> data) {
        super(recyclerView, data);
    }

    @Override
    protected int getViewType(BaseRoomUiModel item) {
        // The first item of a new class is appended. For example, RoomUiModel seen first becomes
        // type 0, and a provider's row class seen next becomes type 1.
        if (!itemClasses.contains(item.getClass())) {
            itemClasses.add(item.getClass());
        }
        return itemClasses.indexOf(item.getClass());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ItemHolder<BaseViewHolder, BaseRoomUiModel> createItemHolder(int viewType) {
        // Maps the view type back to its item class. Every class shown in the list needs a factory
        // registered in MsgListViewHolderFactory.
        return (ItemHolder) MsgListViewHolderFactory.getFactory(itemClasses.get(viewType)).newHolder(this);
    }
}
