/*
 * Stand-in for Umeng analytics' MobclickAgent. The real jar is served, but it needs Umeng's common
 * SDK at run time, which is not: events are kept in memory and written to the log instead of being
 * sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        String event = eventId + " " + attributes;
        events.add(event);
        Log.d("MobclickAgent", event);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        String event = eventId + " " + attributes;
        events.add(event);
        Log.d("MobclickAgent", event);
    }

    /**
     * Page and resume or pause calls only log a line; they join no events list and, unlike Umeng,
     * time no sessions or pages.
     */
    public static void onPageStart(String page) {
        Log.d("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("MobclickAgent", "page end " + page);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + context.getClass().getSimpleName());
    }
}
