/*
 * Renders item-list cards that have not been clicked and whose card definition hides the footer.
 * isSupported needs cardType "itemList" with isClick and isShowFooter both false. bindHolder takes
 * the row list for position modulo poolSize from this instance's viewPool and inflates only the
 * rows that list still lacks. It fills each row's name and value, leaves the colours as laid out,
 * and moves each row from any previous parent into this card's body.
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
 * Renders "itemList" cards that have not been clicked and do not show the footer.
 */
public class ItemListNoBottomRenderer extends ItemListCardRenderer {

    public ItemListNoBottomRenderer() {
        // Chosen before createView runs, which inflates itemLayoutResId.
        super.itemLayoutResId = R.layout.msgsdk_msg_itemlist_no_bottom; // Update layout
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        // cardType must be non-null since equals is called on it.
        return data.cardDef.cardType.equals("itemList") && !data.isClick && !data.cardDef.isShowFooter;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        List<View> itemViewList;
        // Slot index in 0 to 6; for example, position 10 maps to slot 3 and shares rows with
        // positions 3 and 17.
        int cachePosition = position % poolSize;
        // The list for a slot is created once and kept; once all seven slots exist, every later
        // bind reuses a list.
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

            // Inflates a row only when index i is past the end of the cached list, so each slot
            // holds as many rows as the longest bodyList it has shown.
            if (itemViewList.size() - 1 < i) {
                View view = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block,
                        bodyListView, false);
                itemViewList.add(view);
            }
            TextView tvLeft = (TextView) itemViewList.get(i).findViewById(R.id.tv_left);
            TextView tvRight = (TextView) itemViewList.get(i).findViewById(R.id.tv_right);

            setTextFromMap(bodyList, "name", tvLeft);
            setTextFromMap(bodyList, "value", tvRight);

            View itemView = itemViewList.get(i);
            // A pooled row may still be a child of the card that last used this slot; Android
            // refuses to add a view that has a parent, so it is removed from there first.
            if ((itemView.getParent() != null) && (itemView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            bodyListView.addView(itemView);
        }
    }
}
