/*
 * Renders item-list cards that have been clicked and whose card definition hides the footer,
 * painting row texts in the read colour. isSupported needs cardType "itemList", isClick true and
 * isShowFooter false. Rather than inflating rows on each bind, bindHolder reuses row views from
 * this instance's viewPool. The slot is chosen by position modulo poolSize, and the slot's list
 * grows to the number of entries needed. Each row gets its name and value and is detached from any
 * old parent before it is added to this card's body.
 */
package com.lanvitor.sysmsglib.card.itemlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Renders "itemList" cards that have been clicked and do not show the footer;
 * row texts use the read color.
 */
public class ItemListNoBottomReadRenderer extends ItemListCardRenderer {

    public ItemListNoBottomReadRenderer() {
        // createView inflates itemLayoutResId, so it must be set here before any view is created.
        super.itemLayoutResId = R.layout.msgsdk_msg_itemlist_no_bottom_read; // Update layout
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        // cardType must be non-null because equals is called on it.
        return data.cardDef.cardType.equals("itemList") && data.isClick && !data.cardDef.isShowFooter;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        List<View> itemViewList;
        // Positions with the same remainder share one row list: with poolSize 7, positions 2, 9
        // and 16 all use slot 2.
        int cachePosition = position % poolSize;
        // A slot list is created only the first time its slot is seen. Keys run 0 to 6, so once
        // all seven exist the size check fails, and the else branch always finds a list.
        if (viewPool.size() < poolSize && viewPool.get(cachePosition) == null) {
            itemViewList = new ArrayList<>();
            viewPool.append(cachePosition, itemViewList);
        } else {
            itemViewList = viewPool.get(cachePosition);
        }
        ViewGroup bodyListView = (ViewGroup) holder.bodyListView;
        bodyListView.removeAllViews();
        for (int i = 0; i < data.cardDef.bodyList.length; ++i) {
            Map<String, Object> bodyList = data.cardDef.bodyList[i];

            // The slot's list only grows: with 3 cached views and 5 entries, rows 3 and 4 are
            // inflated. Cached rows beyond bodyList.length are left unused for this bind.
            if (itemViewList.size() - 1 < i) {
                View view = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block,
                        bodyListView, false);
                itemViewList.add(view);
            }
            TextView tvLeft = (TextView) itemViewList.get(i).findViewById(R.id.tv_left);
            TextView tvRight = (TextView) itemViewList.get(i).findViewById(R.id.tv_right);

            setTextFromMap(bodyList, "name", tvLeft);
            setTextFromMap(bodyList, "value", tvRight);

            // Clicked cards force both texts to stylelib_B3 on every bind; the unclicked item-list
            // renderers keep the row layout's colours.
            tvLeft.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
            tvRight.setTextColor(context.getResources().getColor(R.color.stylelib_B3));

            View itemView = itemViewList.get(i);
            // A reused row may still sit in the body of another card that used this slot, and
            // addView rejects a child that already has a parent, so it is detached first.
            if ((itemView.getParent() != null) && (itemView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            bodyListView.addView(itemView);
        }
    }
}
