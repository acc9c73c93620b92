/*
 * Gives every ImPlugin callback an empty body so a plugin can extend this class and override only
 * the events it needs; T is the type of the room entity passed to onCreate.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import chat.rocket.core.model.Message;

import java.util.List;

public abstract class ImPluginAdapter<T> implements ImPlugin<T> {

    @Override
    public void onCreate(ChatContext context, T entity) {

    }

    @Override
    public void onDestroy(ChatContext context) {

    }

    @Override
    public void onVisible(ChatContext context) {

    }

    @Override
    public void onInvisible(ChatContext context) {

    }

    @Override
    public void onSendMessage(ChatContext context, Message message) {

    }

    @Override
    public void afterSendMessage(ChatContext context, Message message) {

    }

    @Override
    public void onReceiveMessage(ChatContext context, Message message) {

    }

    @Override
    public void onReceiveEvent(ChatContext context, SessionEvent event) {

    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public void onLoadedMessage(ChatContext context, List<Message> messages) {

    }

}
