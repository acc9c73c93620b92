/*
 * Thin wrapper over a private SharedPreferences file, named "carCard" unless the caller gives
 * another name, with typed getters and a varargs writer. putValues picks the typed put from each
 * value's runtime type: String, Integer, Long and Boolean are written, and any other type,
 * including null, is skipped without error. When a key is absent the getters return fixed
 * fallbacks: null for strings, -1 for int and long, and the caller's default for booleans.
 */
package com.lanvitor.android.carcard;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {
    SharedPreferences sharedPreferences;
    public static String DEFAULT_FILE = "carCard";

    public static String LAST_LOCAL_CARD_INFO = "lastLocalCardInfo";

    public SpUtils(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SpUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE);
    }

    public void putValues(ContentValue... contentValues) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each matching entry is committed synchronously as soon as it is put, not once for the
        // whole batch.
        for (ContentValue value : contentValues) {
            if (value.value instanceof String) {
                editor.putString(value.key, value.value.toString()).commit();
            }
            if (value.value instanceof Integer) {
                editor.putInt(value.key, Integer.parseInt(value.value.toString())).commit();
            }
            if (value.value instanceof Long) {
                editor.putLong(value.key, Long.parseLong(value.value.toString())).commit();
            }
            if (value.value instanceof Boolean) {
                editor.putBoolean(value.key, Boolean.parseBoolean(value.value.toString())).commit();
            }
        }
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public boolean getBoolean(String key, Boolean defaultValue) {
        // defaultValue must not be null, because it is unboxed for the platform call.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        // A stored -1 cannot be told apart from a missing key.
        return sharedPreferences.getInt(key, -1);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    /**
     * Removes every key in the file, not only the ones named by this class's constants.
     */
    public void clear() {
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Key and value pair for putValues; the runtime type of the value decides which typed put is
     * used.
     */
    public static class ContentValue {
        String key;
        Object value;

        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
