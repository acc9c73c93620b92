/*
 * Process-wide chat client that a Dagger component fills with its REST client, repositories,
 * database, connection manager and settings. init must run first: it builds IMClientComponent from
 * the application, app name, host, version and two logging interceptors, then injects the single
 * instance. Until then every injected field is null. Login and logout go through LoginHelper, the
 * login flag changes only through AccountNotifier, and user and token lookups are all keyed by the
 * injected chat host.
 */
package com.lanvitor.android.sdk.chat;

import android.app.Application;

import chat.rocket.android.db.ChatDatabase;
import chat.rocket.android.local.LocalRepository;
import chat.rocket.android.server.domain.MessageRepository;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.android.util.AndroidPlatformLogger;
import chat.rocket.common.RocketChatException;
import chat.rocket.common.model.Token;
import chat.rocket.common.model.User;
import chat.rocket.common.model.UserKt;
import chat.rocket.common.util.HttpErrorInterceptor;
import chat.rocket.common.util.SocketErrorInterceptor;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;

import com.lanvitor.android.sdk.chat.dagger.component.DaggerIMClientComponent;
import com.lanvitor.android.sdk.chat.helper.LoginHelper;
import com.lanvitor.android.sdk.chat.listener.CustomMessageTransformer;
import com.lanvitor.android.sdk.chat.listener.LoginListener;
import com.lanvitor.android.sdk.chat.listener.LogoutListener;
import com.lanvitor.android.sdk.chat.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * The app's chat client: one chat server (the host given to init), its REST client and realtime
 * connection, its database, and the logged-in chat user. Its parts come from IMClientComponent.
 */
public class IMClient {

    /**
     * Created eagerly, so getInstance works before init, although its parts are not injected until
     * init runs.
     */
    private static final IMClient INSTANCE = new IMClient();

    @Inject
    RocketChatClient client;

    @Inject
    MessageRepository messagesRepository;

    @Inject
    ChatDatabase dbManager;

    @Inject
    ConnectionManager connectionManager;

    @Inject
    AppLifecycleObserver appLifecycleObserver;

    @Inject
    Application mApplication;

    @Inject
    TokenRepository mTokenRepository;

    @Inject
    LocalRepository mLocalRepository;

    @Inject
    PushManager mPushManager;

    @Inject
    String mAppName;

    /**
     * The key for every user and token lookup in this class.
     */
    @Inject
    String mChatHost;

    @Inject
    UsersRepository mUsersRepository;

    /**
     * Volatile so a value written by AccountNotifier on one thread is seen by isIMLogin on
     * another.
     */
    private volatile boolean imLogin;

    private final AccountNotifier accountNotifier = new AccountNotifier();

    private CustomMessageTransformer customMessageTransformer;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the client for the chat server at serverHost (none when the app's hosts name no chat
     * server: logins then fail). Failed REST calls and a refused realtime login are logged.
     */
    public static void init(Application application, String serverHost, String appName, String appVersion) {
        // A null host returns before injection and leaves every field null; login then reports
        // failure through the mChatHost check.
        if (serverHost == null) {
            return;
        }
        DaggerIMClientComponent.builder()
                .application(application)
                .appName(appName)
                .serverHost(serverHost)
                .httpErrorInterceptor(new HttpErrorInterceptor() {
                    @Override
                    public void intercept(RocketChatException exception) {
                        AndroidPlatformLogger.INSTANCE.warn("chat request failed: " + exception.getMessage());
                    }
                })
                .socketErrorInterceptor(new SocketErrorInterceptor() {
                    @Override
                    public void intercept(int code, String reason) {
                        AndroidPlatformLogger.INSTANCE.warn("chat connection refused: " + code + " " + reason);
                    }
                })
                .appVersion(appVersion)
                .build()
                .inject(INSTANCE);
        // Reset after injection so a repeated init starts logged out.
        INSTANCE.imLogin = false;
    }

    public void login(String token, LoginListener listener) {
        if (mChatHost == null) {
            // Code 0 and a fixed message report the missing server at once, on the caller's
            // thread.
            listener.onLoginFail(0, "no chat server");
            return;
        }
        // The outcome reaches listener from LoginHelper; isIMLogin changes only when
        // AccountNotifier is told.
        LoginHelper.login(token, mChatHost, mLocalRepository, mTokenRepository, listener);
    }

    public void logout(LogoutListener listener) {
        // Does not touch the login flag itself; that changes only through AccountNotifier.
        LoginHelper.INSTANCE.logout(listener);
    }

    public boolean isIMLogin() {
        return imLogin;
    }

    public AccountNotifier accountNotifier() {
        return accountNotifier;
    }

    /**
     * Forgets the logged-in chat user and the server's token.
     */
    public void clearLoginUser() {
        // Both stores are keyed by mChatHost, so only this server's user and token are removed.
        mLocalRepository.clearCurrentUser(mChatHost);
        mTokenRepository.remove(mChatHost);
    }

    public User getCurrentUser() {
        return mLocalRepository.getCurrentUser(mChatHost);
    }

    public String getCurrentUserId() {
        // Returns null when no user is stored for the host.
        User user = getCurrentUser();
        return user == null ? null : user.getId();
    }

    /**
     * The logged-in user's type (support or customer).
     */
    public String getUserType() {
        User user = getCurrentUser();
        // Without a stored user it returns null instead of calling the extension.
        return user == null ? null : UserKt.getUserType(user);
    }

    public Token getToken() {
        return mTokenRepository.get(mChatHost);
    }

    public RocketChatClient getRocketChatClient() {
        return client;
    }

    public ChatDatabase getDatabaseManager() {
        return dbManager;
    }

    public ConnectionManager getConnectManager() {
        return connectionManager;
    }

    public MessageRepository getMessagesRepository() {
        return messagesRepository;
    }

    public UsersRepository getUsersRepository() {
        return mUsersRepository;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Null until a host sets one, so readers must check for null.
     */
    public CustomMessageTransformer getCustomMessageTransformer() {
        return customMessageTransformer;
    }

    public void setCustomMessageTransformer(CustomMessageTransformer customMessageTransformer) {
        this.customMessageTransformer = customMessageTransformer;
    }

    /**
     * The text shown for an extension message: its "displayName".
     */
    public String getExtensionDisplayName(String extension) {
        try {
            // optString gives "" for a missing key and the catch gives "" for bad JSON, so callers
            // cannot tell the two apart: {"displayName":"Card"} gives "Card" and "{}" gives "".
            return new JSONObject(extension).optString("displayName");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Tells the client the chat user logged in or out.
     */
    public final class AccountNotifier {
        /**
         * As an inner class it writes the enclosing client's flag; callers reach the one instance
         * through accountNotifier().
         */
        public void notifyAccountLoggedIn() {
            imLogin = true;
        }

        public void notifyAccountLoggedOut() {
            imLogin = false;
        }
    }
}
