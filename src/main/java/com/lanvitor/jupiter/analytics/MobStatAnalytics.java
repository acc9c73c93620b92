package com.lanvitor.jupiter.analytics;

import com.lanvitor.android.sdk.mobstat.lib.MobStat;

import java.util.Map;

/**
 * Wraps MobStat event reporting behind a lazily created singleton.
 */
public class MobStatAnalytics {

    /**
     * Page type of an ordinary page, and the default AnalyticsFacade passes when the caller gives
     * none.
     */
    public static final int PAGE_TYPE_NORMAL = 0;
    public static final int VALUE_1 = 1;
    /**
     * Page type of a WebView page.
     */
    public static final int PAGE_TYPE_WEBVIEW = 2;

    private volatile static MobStatAnalytics instance;

    private MobStatAnalytics(){}

    /**
     * Double-checked locking; it relies on the instance field being volatile to publish a fully
     * built object.
     */
    public static MobStatAnalytics getInstance(){
        if (instance == null) {
            synchronized (MobStatAnalytics.class) {
                if (instance == null) {
                    instance = new MobStatAnalytics();
                }
            }
        }
        return  instance;
    }

    public void trackEvent(String eventId) {
        // Sends the event with no attributes (a null map).
        trackEvent(eventId, null);
    }

    public void trackEvent(String eventId, Map<String, String> attributes) {
        MobStat.onEvent(eventId, attributes);
    }
}
