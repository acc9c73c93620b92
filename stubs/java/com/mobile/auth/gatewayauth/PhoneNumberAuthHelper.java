/*
 * Stand-in for the Aliyun phone-number authentication SDK (one-key login through the carrier
 * gateway), which is not served by any registry here. There is no carrier gateway, so the
 * environment is never available and no token is ever issued: it never signs anyone in.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    /** Answered for a token asked for where no carrier gateway can be reached. */
    static final String CODE_ENV_UNAVAILABLE = "600002";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private boolean loggerEnable;
    private String sdkInfo;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.authListener = listener;
    }

    /**
     * The context is ignored here, while the Aliyun SDK uses it to set itself up.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.authListener = listener;
        }
        return instance;
    }

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }

    /**
     * The info is kept but nothing here reads it, whereas the Aliyun SDK needs it before it can
     * issue a token.
     */
    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void clearPreInfo() {
        xmlConfigs.clear();
    }

    /** No carrier gateway here: never available. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /** Answers the auth listener with a failure: no token can be had here. */
    public void getLoginToken(Context context, int timeout) {
        if (authListener != null) {
            authListener.onTokenFailed(failure());
        }
    }

    /** Answers the listener with a failure: the number can't be fetched here. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed("", CODE_ENV_UNAVAILABLE);
        }
    }

    /**
     * Empty body here, while the Aliyun SDK hides the loading it shows on its page.
     */
    public void hideLoginLoading() {
    }

    /** No page is ever shown, so there is none to close. */
    public void quitLoginPage() {
    }

    private static String failure() {
        return "{\"code\":\"" + CODE_ENV_UNAVAILABLE + "\",\"msg\":\"carrier gateway not available\"}";
    }
}
