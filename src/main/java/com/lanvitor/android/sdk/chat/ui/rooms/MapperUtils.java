/*
 * Converts raw values for room list display. Room type and user status strings go to the
 * Rocket.Chat Kotlin lookup functions, timestamps become list time strings, and text is rendered
 * with emoji into a TextView.
 */
package com.lanvitor.android.sdk.chat.ui.rooms;

import android.text.Spannable;
import android.widget.TextView;

import chat.rocket.android.emoji.EmojiParser;
import chat.rocket.common.model.BaseRoomKt;
import chat.rocket.common.model.BaseUserKt;
import chat.rocket.common.model.RoomType;
import chat.rocket.common.model.UserStatus;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.TimeUtil;

public final class MapperUtils {

    public static RoomType roomTypeOf(String roomType) {
        return BaseRoomKt.roomTypeOf(roomType);
    }

    public static UserStatus userStatusOf(String status) {
        return BaseUserKt.userStatusOf(status);
    }

    public static CharSequence localDateTime(Long ts) {
        // A null timestamp gives null back instead of reaching TimeUtil, where auto-unboxing would
        // throw.
        if (ts == null) {
            return null;
        }
        return TimeUtil.getListTimeShowString(ts);
    }

    /**
     * 为 TextView 设置 Emoji 字符
     *
     * @param textView 目标 TextView
     * @param value    原始文字字符串
     */
    public static void emojiText(TextView textView, CharSequence value) {
        // The cast requires EmojiParser.parse to return a Spannable; any other CharSequence would
        // throw ClassCastException.
        Spannable spVal = (Spannable) EmojiParser.parse(textView.getContext(), value, null);
        textView.setText(spVal);
    }


}
