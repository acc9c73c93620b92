/*
 * Registers the FAQ custom message type under the key MESSAGE_FAQ, pairing its CustomData payload
 * class with FAQViewHolder for display.
 */
package com.lanvitor.android.sdk.qichat.plugin.faq;

import com.lanvitor.android.sdk.chat.ui.IMUIClient;

public class FAQPlugin {
    private static final String MESSAGE_FAQ = "MESSAGE_FAQ";

    public static void register() {
        IMUIClient.getInstance().registerCustomMessage(MESSAGE_FAQ, CustomData.class, FAQViewHolder.class);
    }

}
