/*
 * A HashMap with a static factory and an optPut that returns the map itself, so puts can be
 * chained.
 */
package com.lanvitor.jupiter.baselib.utils;

import java.util.HashMap;

public class JptHashMap<K, V> extends HashMap<K, V> {

    public static <K, V> JptHashMap<K, V> newInstance() {
        return new JptHashMap<>();
    }

    public JptHashMap<K, V> optPut(K key, V value) {
        put(key, value);
        return this;
    }
}
