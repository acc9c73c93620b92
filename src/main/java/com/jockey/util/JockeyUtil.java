/*
 * Converts JSON payload text into plain Java values and back, and gates debug logging. parse hands
 * a JSONObject to toMap, and toMap and toValue call each other down every nested level, so objects
 * become HashMaps, arrays become ArrayLists and JSON null becomes Java null. toJson passes text
 * that already looks like JSON through and serialises everything else. The static DEBUG flag is
 * shared by every caller and decides whether log writes anything.
 */
package com.jockey.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JockeyUtil {

    /**
     * Global switch read on every log call; while it stays false, log is silent.
     */
    public static boolean DEBUG = false;

    private static final String TAG = "Jockey";

    private JockeyUtil() {
    }

    public static void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    /** JSON text to maps, lists, strings, numbers and booleans; an empty map for blank or bad text. */
    public static Map<Object, Object> parse(String json) {
        // Trimming comes first, so whitespace-only text and " null " also give an empty map
        // instead of an exception.
        if (json == null || json.trim().length() == 0 || "null".equals(json.trim())) {
            return new HashMap<>();
        }
        try {
            // The JSONObject constructor throws on text that is not an object, so an array such as
            // "[1,2]" also ends as an empty map.
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            log("bad payload: " + json);
            return new HashMap<>();
        }
    }

    private static Map<Object, Object> toMap(JSONObject object) throws JSONException {
        Map<Object, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Key order is lost because the result is a HashMap.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        // Numbers, booleans and strings come back as the org.json types it produced, for example
        // Integer or Double.
        return value;
    }

    /** Any payload as JSON text: JSON text stays as it is, maps and lists are written out. */
    public static String toJson(Object payload) {
        if (payload == null) {
            return "null";
        }
        if (payload instanceof String) {
            // The trimmed text is used only for the brace check and the pass-through; "hello" is
            // not JSON-like and is quoted from the untrimmed original, giving "\"hello\"".
            String text = ((String) payload).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                return text;
            }
            return JSONObject.quote((String) payload);
        }
        // wrap converts maps, collections and arrays; anything it cannot wrap returns null and is
        // written as "null".
        Object wrapped = JSONObject.wrap(payload);
        return wrapped == null ? "null" : wrapped.toString();
    }
}
