/*
 * Base for room-list rows. On each bind, convert records the row view and its context, lets the
 * subclass fill the row, then rebinds tap and long-press to the current item. Because rows are
 * recycled, binding the listeners here keeps them pointing at the item now shown. Subclasses
 * supply the layout, the filling, the click and delete actions, and whether deleting is allowed.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

/**
 * One room-list row: a tap opens the item, a long press offers to delete it where deleting is on.
 */
public abstract class MsgListViewHolderBase<T> implements BaseMultiItemFetchLoadAdapter.ItemHolder<BaseViewHolder, T> {
    private final MessageListAdapter adapter;
    protected Context context;
    protected View convertView;

    public MsgListViewHolderBase(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void convertView(BaseViewHolder holder, T item, int position);

    public abstract void onItemClick(T item);

    public abstract void onItemDelete(T item);

    protected abstract boolean isDeleteEnable();

    public MessageListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return getContentResId();
    }

    @Override
    public void convert(BaseViewHolder holder, final T item, int position) {
        // Set before convertView runs, so subclasses can use convertView and context while filling
        // the row. Both fields describe the most recently bound row.
        convertView = holder.itemView;
        context = convertView.getContext();
        convertView(holder, item, position);
        convertView.setOnClickListener(v -> onItemClick(item));
        convertView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed when deleting is off.
            if (!isDeleteEnable()) {
                return false;
            }
            // The dialog has one entry, so the clicked index is ignored and any choice deletes the
            // item.
            new AlertDialog.Builder(context)
                    .setItems(new String[]{"删除"}, (dialog, which) -> onItemDelete(item))
                    .show();
            return true;
        });
    }
}
