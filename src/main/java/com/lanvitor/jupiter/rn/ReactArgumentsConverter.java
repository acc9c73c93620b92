/*
 * Converts Java maps, collections and arrays into React Native WritableMap and WritableArray
 * values, recursing through nested containers. putValue handles map entries and pushValue handles
 * array elements with the same type rules. Strings, booleans, doubles and integers pass through
 * directly, floats become doubles, longs become strings and null becomes a JS null. Any other type
 * throws IllegalArgumentException.
 */
package com.lanvitor.jupiter.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * React Writable 工具类
 *
 */
public class ReactArgumentsConverter {

    /**
     * Nested maps reached through the unchecked cast must also have String keys, or reading a key
     * throws ClassCastException.
     */
    public static WritableMap toWritableMap(Map<String, ?> map) {
        WritableMap writableMap = Arguments.createMap();
        Set<? extends Map.Entry<String, ?>> entrySet = map.entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            Object value = entry.getValue();
            putValue(writableMap, entry.getKey(), value);
        }

        return writableMap;
    }

    @SuppressWarnings("unchecked")
    private static void putValue(WritableMap writableMap, String key, Object value) {
        if (value instanceof String) {
            writableMap.putString(key, (String) value);
        }
        else if (value instanceof Boolean) {
            writableMap.putBoolean(key, (Boolean) value);
        }
        else if (value instanceof Double) {
            writableMap.putDouble(key, (Double) value);
        }
        else if (value instanceof Float) {
            // Converting through the decimal string keeps the float's printed value: 0.1f becomes
            // 0.1, whereas widening would give 0.10000000149011612.
            writableMap.putDouble(key, Double.valueOf(String.valueOf(value)));
        }
        else if (value instanceof Integer) {
            writableMap.putInt(key, (Integer) value);
        }
        else if (value instanceof Long) {
            // JS numbers are doubles, so a value such as 9007199254740993L stays exact only as the
            // string "9007199254740993".
            writableMap.putString(key, String.valueOf(value));
        }
        else if (value == null) {
            writableMap.putNull(key);
        }
        else if (value.getClass().isArray()) {
            WritableArray array = Arguments.createArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                pushValue(array, Array.get(value, i));
            }
            writableMap.putArray(key, array);
        }
        else if (value instanceof Collection) {
            writableMap.putArray(key, toWritableArray((Collection<?>) value));
        }
        else if (value instanceof Map) {
            writableMap.putMap(key, toWritableMap((Map<String, ?>) value));
        }
        else {
            // Short, Byte, Character and any other object reach here; the exception has no
            // message.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Elements are pushed in the collection's iteration order.
     */
    public static WritableArray toWritableArray(Collection<?> collection) {
        WritableArray array = Arguments.createArray();
        for (Object value : collection) {
            pushValue(array, value);
        }

        return array;
    }

    @SuppressWarnings("unchecked")
    private static void pushValue(WritableArray array, Object value) {
        if (value instanceof String) {
            array.pushString((String) value);
        }
        else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        }
        else if (value instanceof Double) {
            array.pushDouble((Double) value);
        }
        else if (value instanceof Float) {
            array.pushDouble(Double.valueOf(String.valueOf(value)));
        }
        else if (value instanceof Integer) {
            array.pushInt((Integer) value);
        }
        else if (value instanceof Long) {
            array.pushString(String.valueOf(value));
        }
        else if (value == null) {
            array.pushNull();
        }
        else if (value.getClass().isArray()) {
            WritableArray subArray = Arguments.createArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                pushValue(subArray, Array.get(value, i));
            }
            array.pushArray(subArray);
        }
        else if (value instanceof Collection) {
            array.pushArray(toWritableArray((Collection<?>) value));
        }
        else if (value instanceof Map) {
            array.pushMap(toWritableMap((Map<String, ?>) value));
        }
        else {
            throw new IllegalArgumentException();
        }
    }
}
