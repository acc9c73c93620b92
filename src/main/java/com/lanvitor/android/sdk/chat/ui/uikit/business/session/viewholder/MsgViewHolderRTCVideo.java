/*
 * Renders an RTC video call entry in a chat list as a non-clickable bubble. The bubble has an icon
 * and a text line: the attachment's text, followed by the call duration when one is present. View
 * references are looked up once in inflateContentView and then filled on each bind. The icon,
 * background and text colour are then chosen by whether the message was received or sent, with
 * colours taken from the shared UI config.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.MsgAttachment;
import com.lanvitor.android.sdk.chat.model.RTCVideoAttachment;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Locale;

/**
 * RTC 视频
 */
public class MsgViewHolderRTCVideo extends MsgViewHolderBase {

    /**
     * Set in inflateContentView and read by bindContentView and layoutDirection, so inflation must
     * come before any bind.
     */
    private View containerView;
    private TextView textView;
    private ImageView ivIcon;

    public MsgViewHolderRTCVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.qiachat_message_item_rtc_video;
    }

    @Override
    protected void inflateContentView() {
        containerView = findViewById(R.id.layout_container);
        textView = (TextView) findViewById(R.id.tv_content);
        ivIcon = (ImageView) findViewById(R.id.iv_rtc);
    }

    @Override
    protected void bindContentView(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // For any other attachment type, the text keeps whatever the recycled view last showed,
        // but the styling below is still applied.
        if (attachment instanceof RTCVideoAttachment) {
            RTCVideoAttachment rtcVideoAttachment = ((RTCVideoAttachment) attachment);
            String content = "";
            // A zero or negative duration adds no suffix. A duration of 75 yields the attachment
            // text followed by " 01:15".
            if (rtcVideoAttachment.getDuration() > 0) {
                content = " " + formatSeconds(rtcVideoAttachment.getDuration());
            }
            content = rtcVideoAttachment.getText() + content;
            textView.setText(content);
        }
        // Styling runs on every bind because recycled holders may switch between received and sent
        // messages.
        layoutDirection();
    }

    @Override
    protected void onItemClick() {
        // 不可点击
    }

    private void layoutDirection() {
        // Received messages get the "out" icon with the left bubble, and sent messages get the
        // "in" icon with the right bubble.
        if (isReceivedMessage()) {
            ivIcon.setImageResource(R.drawable.qiachat_ic_rtc_video_out);
            containerView.setBackgroundResource(leftBackground());
            textView.setTextColor(getColor(IMUIClient.getInstance().getUiConfig().getMessageLeftColor()));
        } else {
            ivIcon.setImageResource(R.drawable.qiachat_ic_rtc_video_in);
            containerView.setBackgroundResource(rightBackground());
            textView.setTextColor(getColor(IMUIClient.getInstance().getUiConfig().getMessageRightColor()));
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.qiachat_common_msg_in_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.qiachat_common_msg_out_bg;
    }

    /**
     * 将秒数转换为时分秒格式 如23:21
     * @param seconds 秒数
     * @return  格式化后的时分秒
     */
    private String formatSeconds(long seconds) {
        // Hours appear only from 3600 seconds up. For example, 45 gives "00:45", 125 gives "02:05"
        // and 3725 gives "01:02:05".
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds < 60) {
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        } else if (seconds < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
    }
}
