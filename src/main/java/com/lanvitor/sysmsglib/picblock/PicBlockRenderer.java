/*
 * Base renderer for "picBlock" cards. createView inflates layoutId and hands a new ListViewHolder
 * to initViews, which finds the image grid. bindHolder then fills the time, title and subtitle
 * text and gives the grid an ImageGridAdapter built from the body's "picture" strings. Subclasses
 * only swap layoutId and decide in isSupported which entities they take.
 */
package com.lanvitor.sysmsglib.picblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.ImageGridAdapter;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ListViewHolder;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.GridViewForScrollView_NoTouch;

public abstract class PicBlockRenderer extends CardMessageHandler {

    /**
     * Default layout. Subclass constructors overwrite it, which works because field initializers
     * run before the subclass constructor body.
     */
    protected int layoutId = R.layout.msgsdk_msg_pic_block;

    PicBlockRenderer() {
    }

    /**
     * 绑定holder
     */
    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        holder.timeView.setText(data.timeDisplay);
        holder.titleView.setText(data.cardDef.title);
        // The subtitle goes into the body text view. The grid cast after it needs holder to be a
        // ListViewHolder, as createView builds; any other holder type throws ClassCastException.
        holder.bodyTextView.setText(data.cardDef.titleVice);

        ((ListViewHolder) holder).gridView.setAdapter(new ImageGridAdapter(getBodyStrings(data, "picture"), context));
    }

    @Override
    protected void initViews(ViewHolder holder, View targetView) {
        ((ListViewHolder) holder).gridView = (GridViewForScrollView_NoTouch) targetView.findViewById(R.id.gv_imgs);

        // This runs after gridView is assigned, so the grid field is already set when the parent's
        // initViews receives the holder.
        super.initViews(holder, targetView);
    }


    /**
     * 创建view
     */
    @Override
    public View createView(LayoutInflater inflater, View parent) {
        View v = inflater.inflate(layoutId, null);
        ViewHolder holder = new ListViewHolder();
        initViews(holder, v);
        return v;
    }


}
