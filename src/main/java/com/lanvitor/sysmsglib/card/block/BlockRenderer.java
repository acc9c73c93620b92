/*
 * Renders block cards that have not been clicked and whose card definition shows the footer.
 * isSupported needs cardType "block", isClick false and isShowFooter true. Binding has the base
 * class fill the header and clear the body, then inflates one row per bodyBlock entry, fills its
 * text and footer, and colours both from the entry's blockColor.
 */
package com.lanvitor.sysmsglib.card.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;

import java.util.Map;

/**
 * Renders "block" cards that have not been clicked and show the footer.
 */
public class BlockRenderer extends BlockCardRenderer {

    public BlockRenderer() {
        // The same value as the base default, assigned again so this renderer's layout is fixed
        // here whatever the base uses.
        super.layoutResId = R.layout.msgsdk_msg_block;
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        // cardType must be non-null because equals is called on it.
        return data.cardDef.cardType.equals("block") && !data.isClick && data.cardDef.isShowFooter;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        // The body was cleared by the base bindHolder, so rows from an earlier bind do not pile
        // up; a zero-length bodyBlock leaves it empty.
        for (int i = 0; i < data.cardDef.bodyBlock.length; ++i) {
            Map<String, Object> bodyList = data.cardDef.bodyBlock[i];
            View view = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_msg_block,
                    holder.bodyBlockLayout, false);
            TextView tvLeft = (TextView) view.findViewById(R.id.tv_block_text);
            TextView tvRight = (TextView) view.findViewById(R.id.tv_block_footer);

            setTextFromMap(bodyList, "blockText", tvLeft);
            setTextFromMap(bodyList, "blockFooter", tvRight);
            // Unclicked cards take their text colour from blockColor; the read variant leaves the
            // layout's colours.
            setTextColorFromMap(bodyList, "blockColor", tvLeft, tvRight);

            holder.bodyBlockLayout.addView(view);
        }
    }
}
