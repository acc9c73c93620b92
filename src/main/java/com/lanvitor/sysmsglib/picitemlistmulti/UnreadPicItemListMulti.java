/*
 * Renders multi-entry "picItemList" cards with isClick false. It builds the same pooled row list
 * as ReadPicItemListMulti, taking rows from this position's slot in viewPool and inflating more
 * when the slot is short. It sets no text color on the title or the rows.
 */
package com.lanvitor.sysmsglib.picitemlistmulti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图文列表
 */
public class UnreadPicItemListMulti extends PicItemListMultiRenderer {

    public UnreadPicItemListMulti(){
        noBottomLayoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, final Context context, int position) {
        super.bindHolder(holder, data, context, position);

        // Example: position 15 uses slot 1. A new list is created only while the pool holds fewer
        // than 7 slots and slot 1 is absent; otherwise the existing list is reused.
        int slotIdx = position % slotCount;
        List<View> views = null;

        if(viewPool.size() < slotCount && viewPool.get(slotIdx) == null){
            views = new ArrayList<View>();
            viewPool.append(slotIdx, views);
        }else{
            views = viewPool.get(slotIdx);
        }

        ViewGroup layoutParent = (ViewGroup)holder.bodyListView;
        layoutParent.removeAllViews();

        // Entry i uses row i-1, so bodyList length 3 needs rows 0 and 1. An empty slot inflates
        // both, while a slot holding more rows leaves the extras pooled but unattached.
        for (int i = 1; i < data.cardDef.bodyList.length; i++) {
            final Map body = data.cardDef.bodyList[i];
            final String traceId = data.traceId;
            if (views.size() < i) {    // new view
                views.add(LayoutInflater.from(context).inflate(R.layout.msgsdk_msg_pic_itemlist_fragment, layoutParent, false));
            }
            ImageView iv = (ImageView) views.get(i - 1).findViewById(R.id.iv_cover);
            TextView tv = (TextView) views.get(i - 1).findViewById(R.id.tv_msg);
            // The listener is reset each bind and captures this entry's map and traceId. A row
            // reused by another position in the same slot opens whichever entry bound it last.
            views.get(i - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String linkUrl = getStringFromMap(body, "link");
                    if(linkUrl != null){
                        SysMsgManager.getConfig().openMessageDetail(context, linkUrl);
                        if (!StringUtils2.isEmpty(traceId)) {
                            SysMsgManager.getConfig().openRoute(context, traceId, null);
                        }
                    }
                }
            });

            View fragView = views.get(i-1);
            // Rows are shared between positions with the same slot, so a row can still be attached
            // elsewhere. It is detached first because ViewGroup.addView throws for a child that
            // already has a parent.
            if(fragView.getParent() != null && fragView.getParent() instanceof ViewGroup){
                ((ViewGroup)fragView.getParent()).removeView(fragView);
            }
            layoutParent.addView(fragView);
            loadImageFromMap(data.cardDef.bodyList[i], "picture", iv);
            setTextFromMap(data.cardDef.bodyList[i], "description", tv);

        }
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picItemList") && data.isClick == false && !hasSingleBody(data);
    }
}
