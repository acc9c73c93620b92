/*
 * Process-wide holder, created eagerly, of the privacy kit's app name, content, callbacks and
 * theme. init only overwrites fields, so a second call replaces all three values, and the getters
 * return null until init runs.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import com.lanvitor.android.scs.sdk.privacykit.bean.SCSPrivacyBean;

/**
 * What the privacy screens show and whom they tell: set once by the host with {@link #init}.
 */
public class PrivacyManager {

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private String appName;
    private SCSPrivacyBean privacyBean;
    private PrivacyCallbacks callbacks;
    /**
     * Created with the instance and never replaced here, so the theme is never null.
     */
    private PrivacyTheme theme = new PrivacyTheme();

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public void init(String appName, SCSPrivacyBean privacyBean, PrivacyCallbacks callbacks) {
        this.appName = appName;
        this.privacyBean = privacyBean;
        this.callbacks = callbacks;
    }

    public String getAppName() {
        return appName;
    }

    public SCSPrivacyBean getPrivacyBean() {
        return privacyBean;
    }

    public PrivacyCallbacks getCallbacks() {
        return callbacks;
    }

    public PrivacyTheme getTheme() {
        return theme;
    }
}
