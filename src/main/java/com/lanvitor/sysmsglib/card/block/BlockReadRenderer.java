/*
 * Renders block cards that have been clicked and whose card definition shows the footer, using the
 * read layout. isSupported needs cardType "block" with isClick and isShowFooter both true. Binding
 * relies on the base class to set time and titles and clear the body, then inflates one row per
 * bodyBlock entry with its text and footer, without per-entry colour.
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
 * Renders "block" cards that have been clicked and show the footer.
 */
public class BlockReadRenderer extends BlockCardRenderer {

    public BlockReadRenderer() {
        // Set before createView inflates it; without it the base default layout would be used.
        super.layoutResId = R.layout.msgsdk_msg_block_read;
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        // Requires a non-null cardType, since equals is called on it.
        return data.cardDef.cardType.equals("block") && data.isClick && data.cardDef.isShowFooter;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);

        for (int i = 0; i < data.cardDef.bodyBlock.length; ++i) {
            Map<String, Object> bodyList = data.cardDef.bodyBlock[i];
            // A fresh row per entry, laid out for bodyBlockLayout but attached only by the addView
            // call after its texts are set.
            View view = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_msg_block,
                    holder.bodyBlockLayout, false);
            TextView tvLeft = (TextView) view.findViewById(R.id.tv_block_text);
            TextView tvRight = (TextView) view.findViewById(R.id.tv_block_footer);

            setTextFromMap(bodyList, "blockText", tvLeft);
            setTextFromMap(bodyList, "blockFooter", tvRight);

            holder.bodyBlockLayout.addView(view);
        }
    }
}
