/*
 * Converts a React Native ReadableMap into an org.json JSONObject. It walks the map's keys and
 * switches on each value's type, recursing into toJSONArray for arrays and back into toJSONObject
 * for nested maps. Nesting depth is bounded only by the call stack. JSONException from put is
 * passed on to the caller.
 */
package com.lanvitor.android.sdk.naughty.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's map as JSON.
 */
public class MapUtil {

    public static JSONObject toJSONObject(ReadableMap readableMap) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // A type not listed here falls through the switch, and its key is left out of the
            // result.
            switch (readableMap.getType(key)) {
                case Null:
                    // A JavaScript null becomes JSONObject.NULL rather than a missing key, so the
                    // key still appears in the output.
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // Every number is read as a double, because the bridge's Number type does not
                    // tell integers from fractions. put(double) throws JSONException for NaN or
                    // infinity.
                    object.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    object.put(key, readableMap.getString(key));
                    break;
                case Map:
                    object.put(key, toJSONObject(readableMap.getMap(key)));
                    break;
                case Array:
                    object.put(key, toJSONArray(readableMap.getArray(key)));
                    break;
            }
        }
        return object;
    }

    private static JSONArray toJSONArray(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        // Elements keep their index order and use the same type mapping as map values. A nested
        // map goes back through toJSONObject.
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(toJSONObject(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(toJSONArray(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }
}
