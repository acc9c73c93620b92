/*
 * Gives a plugin a narrow handle on one chat session: each method except getContainer forwards to
 * the ModuleProxy that the given Container returned at construction, and getContainer hands back
 * that Container itself.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import android.content.Context;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.ModuleProxy;

import java.util.List;

public class ChatContext {

    private final ModuleProxy proxy;
    private final Container container;

    public ChatContext(Container container){
        this.container = container;
        // The proxy is read only once here, so a later change of the container's proxy is not seen
        // by this context; a null container throws NullPointerException at this line.
        this.proxy = container.getProxy();
    }

    public void sendMessageRemote(Message message){
        proxy.sendMessageRemote(message);
    }

    public void sendMessageLocal(Message message) {
        proxy.sendMessageLocal(message);
    }

    /**
     * Returns whatever boolean the proxy's sendMessage yields, while the remote and local variants
     * return nothing.
     */
    public boolean sendMessage(Message message) {
        return proxy.sendMessage(message);
    }

    public void removeMessageLocal(String messageId){
        proxy.removeMessageLocal(messageId);
    }

    public void refreshMessageList(){
        proxy.refreshMessageList();
    }

    public String getRoomId(){
        return proxy.getRoomId();
    }

    public List<IMMessage> getMessageList(){
        return proxy.getMessageList();
    }

    public Context getContext() {
        return proxy.getContext();
    }


    public String getCustomerUsername(){
        return proxy.getCustomerUsername();
    }

    public String getShopCode(){
        return proxy.getShopCode();
    }


    public Container getContainer() {
        return container;
    }
}
