/*
 * Holds the settings for a Tower web view screen: title, a bridge callback for Jockey events, user
 * agent, header and user providers, refresh and cache flags, close-button behaviour and menu
 * icons. A Builder collects values, and build() copies them into a new config while also switching
 * process-wide debug flags. One shared default instance lives in a static field. buildDefault()
 * installs it, and getInstance() returns it, lazily creating one from an empty Builder if nothing
 * was installed. After construction a few settings can still be changed through setters, which
 * affect every holder of the same instance.
 */
package com.lanvitor.android.webview;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.webkit.WebView;

import com.jockey.util.JockeyUtil;
import com.lanvitor.android.webview.helper.TowerException;
import com.lanvitor.android.webview.helper.util.JsonUtils;
import com.lanvitor.webview.WebViewLog;

import java.util.List;
import java.util.Map;

public class TowerConfig {

    private String title;
    private BundleCallback bridgeCallback;
    private UserAgentProvider userAgentProvider;
    private DataProvider headerProvider;
    private boolean cacheEnabled;
    private boolean refreshEnabled;
    private String appName;
    private UserProvider userProvider;
    private boolean autoShowClose;
    /**
     * The constructor always overwrites these initial values with the Builder's, whose own
     * defaults are the same two drawables.
     */
    @DrawableRes
    private int moreIconRes = ResourceIds.DrawableIds.tower_ic_more;
    @DrawableRes
    private int refreshIconRes = ResourceIds.DrawableIds.tower_ic_refresh;

    /** Callback interface for User Agent string. */
    public interface UserAgentProvider {
        public String getUserAgent();
    }

    /** Gives the signed-in user's token to the page. */
    public interface UserProvider {
        String getUserToken();
    }

    /** Provides data, for example, X-Headers. */
    public interface DataProvider {
        public Map<String, String> getHeaders();
        public List<String> getAllowedHosts();
    }

    /** Callback interface for custom Jockey actions. */
    public interface BundleCallback {
        public void onEvent(Bundle bundle, String callbackId);
    }

    /**
     * Copies every Builder field except debugEnabled and webDebuggingEnabled, which build()
     * applies to static flags instead of storing. The constructor is package-private, so outside
     * code creates configs through a Builder.
     */
    TowerConfig(Builder b) {
        this.title = b.title;
        this.bridgeCallback = b.bridgeCallback;
        this.userAgentProvider = b.userAgentProvider;
        this.headerProvider = b.headerProvider;
        this.cacheEnabled = b.cacheEnabled;
        this.refreshEnabled = b.refreshEnabled;
        this.appName = b.appName;
        this.userProvider = b.userProvider;
        this.autoShowClose = b.autoShowClose;
        this.moreIconRes = b.moreIconRes;
        this.refreshIconRes = b.refreshIconRes;
    }

    public static Builder builder() {
        return new Builder();
    }

    // **********
    //  Singleton
    // **********

    static TowerConfig instance;

    /** Get the default(global) instance of Tower Config. */
    public static TowerConfig getInstance() {
        // Without a prior buildDefault(), the first call here installs a config with Builder
        // defaults: refresh and cache on, no providers and no title. Any later buildDefault() then
        // throws.
        if (instance == null) {
            synchronized (TowerConfig.class) {
                if (instance == null) {
                    instance = new TowerConfig(new Builder());
                }
            }
        }
        return instance;
    }

    /** Whether the default instance of Tower is initialized. */
    public static boolean isInitialized() {
        // Only reports whether a default exists. Calling getInstance() to check would itself
        // create one.
        return instance != null;
    }

    // ********
    //  Config
    // ********

    public void setTitle(String title) {
        // Setters change this instance in place. On the shared default they affect every caller of
        // getInstance().
        this.title = title;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setMoreIconRes(@DrawableRes int moreIconRes) {
        this.moreIconRes = moreIconRes;
    }

    public void setRefreshIconRes(@DrawableRes int refreshIconRes) {
        this.refreshIconRes = refreshIconRes;
    }

    public void setBridgeCallback(BundleCallback bridgeCallback) {
        this.bridgeCallback = bridgeCallback;
    }

    public void setHeaderProvider(DataProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    public void setUserAgentProvider(UserAgentProvider userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
    }

    // **********
    //  Getters
    // **********

    public String getTitle() {
        return title;
    }

    public BundleCallback getBridgeCallback() {
        return bridgeCallback;
    }

    public UserAgentProvider getUserAgentProvider() {
        return userAgentProvider;
    }

    public DataProvider getHeaderProvider() {
        return headerProvider;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public String getAppName() {
        return appName;
    }

    public UserProvider getUserProvider() {
        return userProvider;
    }

    public boolean isAutoShowClose() {
        return autoShowClose;
    }

    public int getMoreIconRes() {
        return moreIconRes;
    }

    public int getRefreshIconRes() {
        return refreshIconRes;
    }

    /**
     * Starts with refresh and cache enabled, both debug flags off and the stock more and refresh
     * icons. Every setter returns this for chaining.
     */
    public static class Builder {
        private String title;
        private BundleCallback bridgeCallback;
        /**
         * These two flags never reach the TowerConfig. build() applies them globally instead.
         */
        private boolean debugEnabled;
        private boolean webDebuggingEnabled;
        private UserAgentProvider userAgentProvider;
        private DataProvider headerProvider;
        private boolean refreshEnabled = true;
        private boolean cacheEnabled = true;
        private String appName;
        private UserProvider userProvider;
        private boolean autoShowClose;
        @DrawableRes
        private int moreIconRes = ResourceIds.DrawableIds.tower_ic_more;
        @DrawableRes
        private int refreshIconRes = ResourceIds.DrawableIds.tower_ic_refresh;

        public Builder setBridgeCallback(BundleCallback bridgeCallback) {
            this.bridgeCallback = bridgeCallback;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setWebDebuggingEnabled(boolean webDebuggingEnabled) {
            this.webDebuggingEnabled = webDebuggingEnabled;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUserAgentProvider(UserAgentProvider userAgentProvider) {
            this.userAgentProvider = userAgentProvider;
            return this;
        }

        public Builder setHeaderProvider(DataProvider headerProvider) {
            this.headerProvider = headerProvider;
            return this;
        }

        public Builder setRefreshEnabled(boolean refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setUserProvider(UserProvider userProvider) {
            this.userProvider = userProvider;
            return this;
        }

        public Builder setAutoShowClose(boolean autoShowClose) {
            this.autoShowClose = autoShowClose;
            return this;
        }

        public Builder setMoreIconRes(@DrawableRes int moreIconRes) {
            this.moreIconRes = moreIconRes;
            return this;
        }

        public Builder setRefreshIconRes(@DrawableRes int refreshIconRes) {
            this.refreshIconRes = refreshIconRes;
            return this;
        }

        public TowerConfig build() {
            // These static flags are process-wide, so each build() call overwrites the debug
            // setting left by any earlier build, whichever instance that build produced.
            JockeyUtil.DEBUG = debugEnabled;
            WebViewLog.DEBUG = debugEnabled;
            JsonUtils.debugEnabled = debugEnabled;
            // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), hence the
            // version check. A false value does not switch debugging off if an earlier build
            // turned it on.
            if (webDebuggingEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            return new TowerConfig(this);
        }

        /**
         * Must run before anything calls getInstance(), since that call creates a default and this
         * method then throws TowerException. The check and the assignment run under the same class
         * lock that getInstance() takes before creating its default.
         */
        public TowerConfig buildDefault() {
            synchronized (TowerConfig.class) {
                if (TowerConfig.instance != null) {
                    throw new TowerException("Default instance already exists. It may be only set once before it's used the first time to ensure consistent behavior.");
                }
                TowerConfig.instance = build();
                return TowerConfig.instance;
            }
        }
    }
}
