/*
 * Shows a text message in one text view whose background and text colour come from the UI config,
 * chosen by whether the message was received or sent.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.widget.TextView;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A text message in the sender's bubble.
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.qiachat_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView(IMMessage message) {
        UiConfig uiConfig = IMUIClient.getInstance().getUiConfig();
        // Both background and colour are set on every bind because a row view is reused for
        // messages of either direction; setting them only for one side would leave the other
        // side's style behind.
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(leftBackground());
            bodyTextView.setTextColor(getColor(uiConfig.getMessageLeftColor()));
        } else {
            bodyTextView.setBackgroundResource(rightBackground());
            bodyTextView.setTextColor(getColor(uiConfig.getMessageRightColor()));
        }
        bodyTextView.setText(message.getContent());
    }
}
