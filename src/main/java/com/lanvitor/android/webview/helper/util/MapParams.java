/*
 * Typed, null-tolerant readers for the loosely typed maps that the bridge delivers; each falls
 * back to a default when a key is missing or holds another type.
 */
package com.lanvitor.android.webview.helper.util;

import java.util.ArrayList;
import java.util.Map;

public final class MapParams {

    /**
     * Numbers parsed from JSON often arrive as Double, which is cut toward zero: 3.9 becomes 3 and
     * -3.9 becomes -3. Strings and other types give defVal.
     */
    public static int getInt(Map map, String key, int defVal) {
        Object ret = map.get(key);
        if (null != ret) {
            if (ret instanceof Integer) {
                return (Integer) ret;
            } else if (ret instanceof Double) {
                return (int) (double) (Double) ret;
            } else if (ret instanceof Long) {
                return (int) (long) (Long) ret;
            }
        }
        return defVal;
    }

    /**
     * A numeric value such as 5 is not converted; it returns defVal.
     */
    public static String getString(Map map, String key, String defVal) {
        Object ret = map.get(key);
        String val;
        if (null != ret && ret instanceof String) {
            val = (String) ret;
        } else {
            val = defVal;
        }
        return val;
    }

    public static ArrayList getList(Map map, String key) {
        Object ret = map.get(key);
        ArrayList val;
        if (null != ret && ret instanceof ArrayList) {
            val = (ArrayList) ret;
        } else {
            val = null;
        }
        // Never returns null; a missing key or non-list value gives a new empty list that is not
        // stored in the map.
        return null == val ? new ArrayList() : val;
    }

    /**
     * Unlike getList, returns null when the key is missing or the value is not a Map.
     */
    public static Map<Object, Object> getMap(Map map, String key) {
        Object ret = map.get(key);
        Map<Object, Object> val;
        if (null != ret && ret instanceof Map) {
            val = (Map) ret;
        } else {
            val = null;
        }
        return val;
    }
}
