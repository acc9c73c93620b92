/*
 * Thin wrapper over a private SharedPreferences file. Reads pass a default that is returned for
 * missing keys. Every write commits with apply, which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.lanvitor.jupiter.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value store of the app, kept in the shared preferences of that name.
 */
public class Preferences {

    private final SharedPreferences preferences;

    public Preferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put opens its own editor, so several puts are saved as separate writes.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    /**
     * Removes every key in this named store, not only the keys written through this wrapper.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
