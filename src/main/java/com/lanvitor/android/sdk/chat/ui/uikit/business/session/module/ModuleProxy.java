/*
 * Contract that the chat screen implements for its input panel, message list and plugins.
 * MessageListPanelEx, for example, reports loaded history and status changes through it and asks
 * it to collapse the input panel.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module;

import android.content.Context;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.model.IMMessage;

import java.util.List;

/**
 * What the chat screen's parts (input panel, message list, plugins) ask of the screen.
 */
public interface ModuleProxy {
    /** Sends the message and shows it in the list. */
    boolean sendMessage(Message message);

    /** Shows the message in the list only. */
    void sendMessageLocal(Message message);

    /** Sends the message without showing it. */
    void sendMessageRemote(Message message);

    void removeMessageLocal(String messageId);

    void refreshMessageList();

    /**
     * MessageListPanelEx passes the history oldest first, after the rows are already shown.
     */
    void onLoadedMessage(List<Message> messageList);

    /**
     * MessageListPanelEx calls this on the main thread, after the message's row has been replaced.
     */
    void dispatchMessageStatusChanged(Message message);

    void recordVoice(boolean isCancel);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    void scrollToBottom();

    String getRoomId();

    String getShopCode();

    String getCustomerUsername();

    List<IMMessage> getMessageList();

    Context getContext();
}
