/*
 * Renders multi-entry "picItemList" cards with isClick true. After the base binding it colors the
 * title with stylelib_B3. It then adds one row per body entry after the first, taking rows from
 * this position's pool slot and inflating more when the slot runs short. Each row gets its entry's
 * picture, description, a stylelib_B3 text color and a tap handler.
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
public class ReadPicItemListMulti extends PicItemListMultiRenderer {

    public ReadPicItemListMulti(){
        noBottomLayoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, final Context context, int position) {
        super.bindHolder(holder, data, context, position);
        holder.titleView.setTextColor(context.getResources().getColor(R.color.stylelib_B3));

        // Example: position 10 uses slot 3. A new list is created only while the pool holds fewer
        // than 7 slots and slot 3 is still absent.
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

        // Entry i uses row i-1, so bodyList length 4 needs rows 0 to 2. A slot holding one row
        // inflates new rows at i=2 and i=3. Extra pooled rows stay unattached.
        for (int i = 1; i < data.cardDef.bodyList.length; i++) {
            final Map body = data.cardDef.bodyList[i];
            final String traceId = data.traceId;
            if (views.size() < i) {    // new view
                views.add(LayoutInflater.from(context).inflate(R.layout.msgsdk_msg_pic_itemlist_fragment, layoutParent, false));
            }
            ImageView iv = (ImageView) views.get(i - 1).findViewById(R.id.iv_cover);
            TextView tv = (TextView) views.get(i - 1).findViewById(R.id.tv_msg);
            // The listener is replaced on every bind and captures this entity's body and traceId.
            // A row shared with another position therefore opens the link of the entry that bound
            // it last.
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
            // A pooled row may still sit inside another position's list from the same slot. It is
            // detached first because ViewGroup.addView throws if the child already has a parent.
            if(fragView.getParent() != null && fragView.getParent() instanceof ViewGroup){
                ((ViewGroup)fragView.getParent()).removeView(fragView);
            }
            layoutParent.addView(fragView);
            loadImageFromMap(data.cardDef.bodyList[i], "picture", iv);
            setTextFromMap(data.cardDef.bodyList[i], "description", tv);
            tv.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
        }
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picItemList") && data.isClick && !hasSingleBody(data);
    }
}
