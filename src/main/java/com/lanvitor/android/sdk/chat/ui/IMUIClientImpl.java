/*
 * Process-wide chat UI client that holds the configuration and the registries for custom message
 * types, list holders and plugin factories. init() runs once on the main thread and sets up
 * storage, screen, logging and emoji data. It then installs a transformer into IMClient and builds
 * an audio cache proxy. That transformer later uses the registered message classes to turn JSON
 * text into CustomMessage objects. The getters return the live registries and the proxy for other
 * UI code, and startP2PChat hands off to P2PActivity.
 */
package com.lanvitor.android.sdk.chat.ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import chat.rocket.android.emoji.EmojiRepository;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.ProxyCacheUtils;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.listener.CustomMessageTransformer;
import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.api.model.session.SessionEventListener;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.LogUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageType;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory;
import com.lanvitor.android.carcard.GsonUtils;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMUIClientImpl extends IMUIClient {
    /**
     * Stays null until the first successful init(), which uses it as its run-once flag.
     */
    private Application context;
    /**
     * Default config, used when init() gets no UiConfig.
     */
    private UiConfig uiConfig = new UiConfig.Builder().build();
    private Map<String, Class> customMessageMap = new HashMap<>();
    private SessionEventListener sessionListener;
    /**
     * A set, so adding an equal factory twice keeps only one entry.
     */
    private Set<ImPluginFactory> pluginFactories = new HashSet<>();
    private Map<Class, MsgListProvider> customListMessageMap = new HashMap<>();
    /**
     * Null before init(), and also when building the proxy failed.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Created eagerly when the class loads, and getInstance() always returns this one object.
     */
    private static IMUIClientImpl imuiClientImpl = new IMUIClientImpl();

    /**
     * Looks up the registered class for the message's JSON type and parses customData into it. A
     * missing field, an unregistered type or malformed data yields null. For example,
     * {"type":"card","displayName":"Card","customData":"{...}"} with "card" registered to CardData
     * gives CustomMessage("Card","card", the parsed CardData).
     */
    private CustomMessageTransformer customMessageTransformer = new CustomMessageTransformer() {
        @Override
        public CustomMessage transformer(String text) {
            CustomMessage customMessage = null;
            try {
                JSONObject originObject = new JSONObject(text);
                // getString throws JSONException when the key is absent, and the catch turns that
                // into a null result.
                String type = originObject.getString("type");
                Class clazz = customMessageMap.get(type);
                if (clazz == null) {
                    return customMessage;
                }
                String displayName = originObject.getString("displayName");
                String dataString = originObject.getString("customData");
                if (dataString == null) {
                    return customMessage;
                }
                // Gson builds an instance of the registered class; if the data does not fit, it
                // raises JsonParseException and the method returns null.
                Object o = GsonUtils.getGson().fromJson(dataString, clazz);
                customMessage = new CustomMessage(displayName, type, o);
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
            }
            return customMessage;
        }
    };

    protected IMUIClientImpl() {
    }

    public static IMUIClientImpl getInstance() {
        return imuiClientImpl;
    }

    @Override
    public void init(Application context) {
        init(context, null);
    }

    @Override
    public void init(Application context, UiConfig uiConfig) {
        // Only the first call has any effect, and later calls are ignored even when they pass a
        // different config.
        if (this.context == null) {
            // The thread is checked before any field is set, so a failed off-thread call leaves
            // the client uninitialised and a retry on the main thread still works.
            if (!IMCommonUtil.isInMainThread()) {
                throw new UnsupportedOperationException("please init in main thread");
            }
            this.context = context;
            if (uiConfig != null) {
                this.uiConfig = uiConfig;
            }
            // Storage is set up first because the log and audio-cache directories below are looked
            // up through StorageUtil.
            StorageUtil.init(this.context, this.uiConfig.getAppCacheDir());
            ScreenUtil.init(this.context);
            LogUtil.init(StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG), Log.DEBUG);
            IMClient client = IMClient.getInstance();
            EmojiRepository.load(context, Collections.emptyList(), "emoji.json");
            client.setCustomMessageTransformer(customMessageTransformer);
            try {
                // Audio is served through a local caching proxy, and each cached file is named by
                // the MD5 of its source URL.
                proxy = new HttpProxyCacheServer.Builder(this.context)
                        .cacheDirectory(new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_AUDIO)))
                        .fileNameGenerator(new FileNameGenerator() {
                            @Override
                            public String generate(String s) {
                                return ProxyCacheUtils.computeMD5(s);
                            }
                        })
                        .build();
            } catch (Exception e) {
                // On failure, init goes on without a proxy, so callers of getProxy() must handle
                // null.
                e.printStackTrace();
                proxy = null;
            }
        }
    }

    @Override
    public void registerCustomMessage(String type, Class customMessageClass, Class<? extends MsgViewHolderBase> holder) {
        // Registering the same class again for a type is allowed. A different class for a type
        // already taken throws before anything changes.
        Class clazz = customMessageMap.get(type);
        if (clazz != null && !clazz.equals(customMessageClass)) {
            throw new IllegalArgumentException(String.format("this msgType %s has registered and type is %s", type, clazz.getName()));
        }
        customMessageMap.put(type, customMessageClass);
        MsgViewHolderFactory.register(type, holder);
    }

    @Override
    public void setSessionListener(SessionEventListener listener) {
        this.sessionListener = listener;
    }

    @Override
    public void startP2PChat(Context context, String account, SessionType sessionType) {
        startP2PChat(context, account, sessionType, null);
    }

    @Override
    public void startP2PChat(Context context, String account, SessionType sessionType, Map<String, String> extras) {
        P2PActivity.startWithUid(context, account, sessionType, extras);
    }

    @Override
    public void registerCustomListMessage(Class holder, MsgListBaseHolderFactory holderFactory, MsgListProvider provider) {
        // A later registration for the same holder class replaces the earlier provider.
        MsgListViewHolderFactory.register(holder, holderFactory);
        customListMessageMap.put(holder, provider);
    }

    @Override
    public UiConfig getUiConfig() {
        return uiConfig;
    }

    @Override
    public void registerImPluginFactory(ImPluginFactory pluginFactory) {
        pluginFactories.add(pluginFactory);
    }

    public HttpProxyCacheServer getProxy() {
        return proxy;
    }

    public SessionEventListener getSessionListener() {
        return sessionListener;
    }

    /**
     * Does nothing when no session listener is set.
     */
    public void traceLog(Context context ,String name, Map<String, String> params) {
        if (sessionListener != null) {
            sessionListener.onLog(context, name, params);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live map, so changes made by callers affect this client.
     */
    public Map<Class, MsgListProvider> getCustomListMessageMap() {
        return customListMessageMap;
    }

    public Set<ImPluginFactory> getPluginFactories() {
        return pluginFactories;
    }

    public Map<String, Class> getCustomMessageMap() {
        return customMessageMap;
    }
}
