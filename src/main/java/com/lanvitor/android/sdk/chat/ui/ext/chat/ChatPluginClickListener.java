/*
 * Callback for a tap on a toolbar plugin icon, with the tapped view and the chat's ChatContext.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

import android.view.View;

import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;

public interface ChatPluginClickListener {
    /**
     * @param tag the tapped icon's index among the plugin's icons
     */
    void onClick(int tag, View view, ChatContext context);
}
