/*
 * Renders an FAQ chat message as up to five tappable question rows, and sends the tapped question
 * back into the room. inflateContentView collects the five text views and their row layouts into
 * two parallel lists, which bindContentView needs filled before it reads indexes 0 to 4. Binding
 * reads the message's CustomData list of FAQs, shows one row per entry and hides the rest. A tap
 * logs a trace event and calls sendFAQ, which builds an FAQ message and hands it to the adapter
 * container's proxy.
 */
package com.lanvitor.android.sdk.qichat.plugin.faq;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MsgAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQViewHolder extends MsgViewHolderBase {

    /**
     * Parallel lists: index i holds the question text of slot i and the row layout whose
     * visibility shows or hides that slot.
     */
    private List<TextView> txtFAQs = new ArrayList<>();
    private List<View> layoutFAQs = new ArrayList<>();

    public FAQViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.qiachat_item_msg_faq;
    }

    @Override
    protected void inflateContentView() {
        // Clearing first keeps each list at exactly five entries if the content view is inflated
        // again, so index i still matches slot i.
        txtFAQs.clear();
        txtFAQs.add((TextView) findViewById(R.id.tv_faq0));
        txtFAQs.add((TextView) findViewById(R.id.tv_faq1));
        txtFAQs.add((TextView) findViewById(R.id.tv_faq2));
        txtFAQs.add((TextView) findViewById(R.id.tv_faq3));
        txtFAQs.add((TextView) findViewById(R.id.tv_faq4));

        layoutFAQs.clear();
        layoutFAQs.add(findViewById(R.id.layot_faq0));
        layoutFAQs.add(findViewById(R.id.layot_faq1));
        layoutFAQs.add(findViewById(R.id.layot_faq2));
        layoutFAQs.add(findViewById(R.id.layot_faq3));
        layoutFAQs.add(findViewById(R.id.layot_faq4));
    }

    @Override
    protected void bindContentView(IMMessage message) {

        CustomMessage customMessage = message.getCustomMessage();

        // When the payload is missing or of another type, no slot is changed and only the layout
        // params below are applied.
        if (null != customMessage.getCustomData() && customMessage.getCustomData() instanceof CustomData) {
            CustomData customData = (CustomData) customMessage.getCustomData();
            List<CustomData.FAQBean> faqs = customData.getFAQs();
            // A null list counts as empty and hides all five rows, and FAQs past the fifth are
            // never shown. Example: three FAQs make slots 0 to 2 visible and set slots 3 and 4 to
            // GONE.
            int len = (null == faqs) ? 0 : faqs.size();
            for (int i = 0; i < 5; i++) {
                final TextView txtFAQ = txtFAQs.get(i);
                View layotFAQ = layoutFAQs.get(i);
                if (i < len) {
                    final CustomData.FAQBean faq = faqs.get(i);
                    layotFAQ.setVisibility(View.VISIBLE);
                    txtFAQ.setText(faq.getQuestion());
                    // The listener captures this slot's FAQ, so each bind replaces the previous
                    // listener with one for the current message.
                    txtFAQ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMUIClientImpl.getInstance().traceLog(context, "JX_IM_HOT_ISSUE", new HashMap<String, String>());
                            sendFAQ(faq);
                        }
                    });
                } else {
                    layotFAQ.setVisibility(View.GONE);
                }
            }
        }

        // This runs on every bind, with or without a payload: full width, with height wrapping the
        // visible rows.
        setLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                contentContainer
        );

    }

    private void sendFAQ(CustomData.FAQBean faq) {
        // With any other adapter type there is no container to send through, so a tap only
        // produces the trace log.
        if (adapter instanceof MsgAdapter) {
            MsgAdapter msgAdapter = (MsgAdapter) adapter;
            Container container = msgAdapter.getContainer();

            // The outgoing message carries the current room's ID, the question text and the FAQ's
            // ID.
            Message rcMessage = UiMessageBuilder.createFAQMessage(
                    container.getRoomId(),
                    faq.getQuestion(),
                    faq.getId());
            container.getProxy().sendMessage(rcMessage);
        }
    }

    /**
     * This override and the next two set the base holder's display flags for this message: no head
     * image, no receipt, and placement as a middle item.
     */
    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
