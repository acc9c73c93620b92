/*
 * Persists message-library data in the private "imuilib_data" preferences. The message type list
 * is stored as a JSON array under one key, and a tips-closed flag under another.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanvitor.sysmsglib.entity.TypeEntity;

import java.util.Arrays;
import java.util.List;

public class MsgPrefs {
    private static final String PREFS_NAME = "imuilib_data";
    private static final String KEY_TIPS_CLOSE = "tips_close";
    private static final String KEY_TYPES = "imuilib_sys_msg";

    public static boolean saveTypes(Context context, List<TypeEntity> types) {
        boolean commit = false;
        if (context != null) {
            SharedPreferences.Editor shared = context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE).edit();
            // Stored as an array so Gson can read it back as TypeEntity[] without generic type
            // information.
            String json = new Gson().toJson(types.toArray(new TypeEntity[types.size()]));
            shared.putString(KEY_TYPES, json);
            // commit writes synchronously and returns whether it succeeded; false is also returned
            // for a null context.
            commit = shared.commit();
        }
        return commit;
    }

    /**
     * Returns null when context is null or nothing was saved. A non-null result is a fixed-size
     * list backed by the parsed array.
     */
    public static List<TypeEntity> loadTypes(Context context) {
        List<TypeEntity> entities = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);
            String json = sp.getString(KEY_TYPES, "");
            if (!json.equals("")) {
                entities = Arrays.asList(new Gson().fromJson(json, TypeEntity[].class));
            }
        }
        return entities;
    }

    public static boolean isTipsClosed(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_TIPS_CLOSE, false);
    }

    public static void setTipsClosed(Context context, boolean closed) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_TIPS_CLOSE, closed);
        // apply writes asynchronously, unlike the commit used in saveTypes.
        editor.apply();
    }

}
