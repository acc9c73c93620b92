/*
 * Makes a chat screen's toolbar plugin from that chat's ChatContext.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;

public interface IChatToolbarPluginFactory {
    ChatToolbarPlugin create(ChatContext chatContext);
}
