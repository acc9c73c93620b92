/*
 * Base renderer for "picItemList" cards that show one body entry. createView inflates layoutId and
 * passes a plain ViewHolder to initViews. bindHolder fills the card from data.cardDef.bodyList[0],
 * and onBindExtra makes the body area open that entry's link. Subclasses set layoutId and choose
 * entities in isSupported.
 */
package com.lanvitor.sysmsglib.picitemlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.util.StringUtils2;

public abstract class PicItemListRenderer extends CardMessageHandler {

    protected int layoutId = R.layout.msgsdk_msg_pic_itemlist_single;

    PicItemListRenderer() {
    }

    /**
     * 绑定holder
     */
    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        holder.timeView.setText(data.timeDisplay);
        holder.titleView.setText(data.cardDef.title);
        // A null or empty subtitle hides the right-hand view with GONE, so it takes no space.
        // Otherwise the view is made visible again and filled, which undoes an earlier GONE if the
        // view is bound again.
        if (TextUtils.isEmpty(data.cardDef.titleVice)) {
            holder.titleViceRightView.setVisibility(View.GONE);
        } else {
            holder.titleViceRightView.setVisibility(View.VISIBLE);
            holder.titleViceRightView.setText(data.cardDef.titleVice);
        }
        // Only the first body entry is used. Its "description" value must be a CharSequence or
        // null, because it is cast before the emptiness check.
        loadImageFromMap(data.cardDef.bodyList[0], "picture", holder.pictureView);
        if (TextUtils.isEmpty((CharSequence) data.cardDef.bodyList[0].get("description"))) {
            holder.bodyTextView.setVisibility(View.GONE);
        } else {
            holder.bodyTextView.setVisibility(View.VISIBLE);
            this.setTextFromMap(data.cardDef.bodyList[0], "description", holder.bodyTextView);
        }
    }


    /**
     * 绑定额外的事件
     */
    @Override
    public void onBindExtra(final Context context, ViewHolder holder, View view, final MsgEntity entity, int position) {
        // The listener reads bodyList[0] only when tapped. With no "link" value nothing happens.
        // The traceId route opens after the detail page, and only when traceId is non-empty.
        holder.bodyListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkUrl = getStringFromMap(entity.cardDef.bodyList[0], "link");
                if (linkUrl != null) {
                    SysMsgManager.getConfig().openMessageDetail(context, linkUrl);
                    if (!StringUtils2.isEmpty(entity.traceId)) {
                        SysMsgManager.getConfig().openRoute(context, entity.traceId, null);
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
        View v = inflater.inflate(layoutId, null);
        ViewHolder holder = new ViewHolder();
        initViews(holder, v);
        return v;
    }


}
