package com.lanvitor.sysmsglib.card.itemlist;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;

import java.util.List;

/**
 * Base renderer for "itemList" cards: binds the time, title and right-hand title
 * and clears the list body; subclasses choose the layout and fill the rows.
 */
abstract public class ItemListCardRenderer extends CardMessageHandler {
    /**
     * Shared by all renderers, and one pool exists per renderer instance, so row views are kept
     * for at most this many position slots.
     */
    protected static int poolSize = 7;
    // Cached row views; the key is position modulo poolSize, the element holds all row views for that slot
    protected SparseArray<List<View>> viewPool = new SparseArray<>();

    /**
     * Card layout to inflate; each subclass constructor overwrites it before createView reads it.
     */
    protected int itemLayoutResId = R.layout.msgsdk_msg_itemlist;

    ItemListCardRenderer() {
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        // Title and time are rebound on every bind because the holder's view is reused.
        holder.timeView.setText(data.timeDisplay);
        holder.titleView.setText(data.cardDef.title);
        holder.titleViceRightView.setText(data.cardDef.titleViceRight);
        ((LinearLayout) holder.bodyListView).removeAllViews();
    }

    @Override
    public View createView(LayoutInflater inflater, View parent) {
        // Inflated without a parent, so the root's layout params come from whoever adds the view.
        View view = inflater.inflate(itemLayoutResId, null);
        ViewHolder holder = new ViewHolder();

        initViews(holder, view);

        return view;
    }
}
