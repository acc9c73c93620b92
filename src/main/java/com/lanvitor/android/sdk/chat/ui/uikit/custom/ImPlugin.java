/*
 * Callbacks a chat screen makes to an added part, from creation with its typed entity through to
 * destruction. When ClassUtils.getGeneric finds the entity class, the implementation must extend a
 * class that names T, since interfaces are not searched.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import chat.rocket.core.model.Message;

import java.util.List;

/**
 * A part added to every chat screen; T is the class the session's extras are read into.
 */
public interface ImPlugin<T> {
    void onCreate(ChatContext context, T entity);

    void onDestroy(ChatContext context);

    void onVisible(ChatContext context);

    void onInvisible(ChatContext context);

    void onSendMessage(ChatContext context, Message message);

    void afterSendMessage(ChatContext context, Message message);

    void onReceiveMessage(ChatContext context, Message message);

    void onReceiveEvent(ChatContext context, SessionEvent event);

    void onLoadedMessage(ChatContext context, List<Message> messages);
}
