/*
 * Adapter for the chat's messages. MsgViewHolderFactory picks a holder class per message, and each
 * distinct class gets a view type. The holder is then built by reflection with this adapter as its
 * only argument. The container is swapped by MessageListPanelEx.reload.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list; each row's holder is the one MsgViewHolderFactory gives its message.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    /**
     * Grows only, so a holder class keeps its index, and therefore its view type, for the
     * adapter's lifetime.
     */
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();
    private Container container;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    @Override
    protected int getViewType(IMMessage item) {
        // Two message kinds that map to the same holder class share one view type.
        Class<? extends MsgViewHolderBase> holderClass = MsgViewHolderFactory.getViewHolderByType(item);
        if (!holderClasses.contains(holderClass)) {
            holderClasses.add(holderClass);
        }
        return holderClasses.indexOf(holderClass);
    }

    @Override
    protected ItemHolder<BaseViewHolder, IMMessage> createItemHolder(int viewType) {
        try {
            // getConstructor needs a public constructor whose parameter is declared exactly as
            // BaseMultiItemFetchLoadAdapter. Any reflection failure is rethrown with the holder
            // class named.
            return holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + holderClasses.get(viewType), e);
        }
    }
}
