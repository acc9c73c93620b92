/*
 * Abstract entry point: getInstance hands back whatever IMUIClientImpl.getInstance returns, and
 * callers work only through these methods. A caller initialises with an Application and an
 * optional UiConfig, registers custom message types, room-list row holders and a plugin factory,
 * sets a SessionEventListener, and then opens a two-party chat with startP2PChat.
 */
package com.lanvitor.android.sdk.chat.ui;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.api.model.session.SessionEventListener;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory;

import java.util.Map;

/**
 * The chat screens' entry: set up once by the host app, then opens chats.
 */
public abstract class IMUIClient {

    public static IMUIClient getInstance() {
        return IMUIClientImpl.getInstance();
    }

    public abstract void init(Application context);

    public abstract void init(Application context, UiConfig uiConfig);

    /**
     * Links a custom message type name to its message class and to the view holder class that
     * draws it.
     */
    public abstract void registerCustomMessage(String type, Class customMessageClass, Class<? extends MsgViewHolderBase> holder);

    public abstract void setSessionListener(SessionEventListener listener);

    public abstract void startP2PChat(Context context, String account, SessionType sessionType);

    /**
     * Same as the overload above, with an extra map of string values passed along with the chat.
     */
    public abstract void startP2PChat(Context context, String account, SessionType sessionType, Map<String, String> extras);

    /**
     * Registers a room-list row kind: its holder class, the factory that makes holders of it, and
     * the provider of its rows.
     */
    public abstract void registerCustomListMessage(Class holder, MsgListBaseHolderFactory holderFactory, MsgListProvider provider);

    public abstract UiConfig getUiConfig();

    public abstract void registerImPluginFactory(ImPluginFactory pluginFactory);
}
