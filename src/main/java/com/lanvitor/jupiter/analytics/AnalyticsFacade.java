/*
 * Static entry points for analytics. Named events go to MobStatAnalytics, while page start and end
 * go to the shared CompositeTracker. Any exception from the tracker is printed and swallowed, so
 * tracking never interrupts the caller.
 */
package com.lanvitor.jupiter.analytics;

import android.support.annotation.Nullable;

import com.lanvitor.jupiter.analytics.impl.CompositeTracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsFacade {
    private static CompositeTracker tracker = CompositeTracker.getInstance();

    public static void trackEvent(String event, Map<String, String> params) {
        MobStatAnalytics.getInstance().trackEvent(event, params);
    }

    public static void trackEvent(String event) {
        // This sends the event with no params.
        trackEvent(event, new HashMap<String, String>());
    }

    public static void trackPageStart(String page, @Nullable Integer type) {
        try {
            tracker.pageStart(page, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPageEnd(String page) {
       // The one-argument form reports the end of an ordinary page, using the page type 0.
       trackPageEnd(page, MobStatAnalytics.PAGE_TYPE_NORMAL);
    }

    public static void trackPageEnd(String page, Integer type) {
        try {
            tracker.pageEnd(page, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
