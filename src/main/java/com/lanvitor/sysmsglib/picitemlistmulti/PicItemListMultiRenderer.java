/*
 * Base for the "picItemList" renderers whose subclasses take entries failing hasSingleBody. The
 * first body entry fills the header picture and title, and subclasses add the remaining entries as
 * rows in bodyListView. createView inflates noBottomLayoutId with a plain ViewHolder, and
 * onBindExtra wires the header tap. Subclasses share slotCount and each instance keeps its own
 * viewPool.
 */
package com.lanvitor.sysmsglib.picitemlistmulti;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.util.StringUtils2;

import java.util.List;

public abstract class PicItemListMultiRenderer extends CardMessageHandler {

    protected int noBottomLayoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;


    /**
     * Number of pool slots. Position p maps to slot p % 7, so positions 2 and 9 share one list of
     * row views.
     */
    protected static int slotCount = 7;// 最多复用种数
    /**
     * Maps a slot index to the row views inflated for it. The shown code only adds to these lists,
     * so they grow to the largest entry count seen.
     */
    protected SparseArray<List<View>> viewPool = new SparseArray<List<View>>();

    PicItemListMultiRenderer() {
        noBottomLayoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }


    /**
     * 绑定holder
     */
    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        holder.timeView.setText(data.timeDisplay);
        loadImageFromMap(data.cardDef.bodyList[0], "picture", holder.pictureView);
        // The first entry's description goes to the title view. The cast below needs bodyListView
        // to be a LinearLayout.
        setTextFromMap(data.cardDef.bodyList[0], "description", holder.titleView);

        ((LinearLayout) holder.bodyListView).removeAllViews();

    }


    /**
     * 绑定额外的事件
     */
    @Override
    public void onBindExtra(final Context context, ViewHolder holder, View view, final MsgEntity entity, int position) {
        // Tapping the header block opens the first entry's link, then the traceId route if traceId
        // is non-empty, and only then notifies clickListener. With no link, none of these happen.
        holder.bodyBlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkUrl = getStringFromMap(entity.cardDef.bodyList[0], "link");
                if (linkUrl != null) {
                    SysMsgManager.getConfig().openMessageDetail(context, linkUrl);
                    if (!StringUtils2.isEmpty(entity.traceId)) {
                        SysMsgManager.getConfig().openRoute(context, entity.traceId, null);
                    }
                    if(clickListener != null){
                        clickListener.onItemClick(v, entity);
                    }
                }
            }
        });
    }


    /**
     * 创建view
     */
    @Override
    public View createView(LayoutInflater inflater, View parent) {
        View v = inflater.inflate(noBottomLayoutId, null);
        ViewHolder holder = new ViewHolder();
        initViews(holder, v);
        return v;
    }

}
