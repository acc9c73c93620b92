/*
 * Keeps one Preferences per name in a static map, creating it from the SDK's host application on
 * first request; the synchronized getter stops two threads from making two wrappers for one name.
 */
package com.lanvitor.jupiter.sdk.helper;

import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One Preferences per store name, made on first use over the application's shared preferences.
 */
public final class PreferenceCache {

    private static final Map<String, Preferences> CACHE = new HashMap<>();

    private PreferenceCache() {
    }

    public static synchronized Preferences getInstance(String name) {
        Preferences preferences = CACHE.get(name);
        if (preferences == null) {
            preferences = new Preferences(Sdk.getHostInfo().getApplication(), name);
            CACHE.put(name, preferences);
        }
        return preferences;
    }
}
