/*
 * Static factories that return a new, empty JptHashMap.
 */
package com.lanvitor.jupiter.baselib.utils;

public class JptMaps {

    /**
     * The Class arguments serve only to fix K and V by type inference.
     */
    public static <K, V> JptHashMap<K, V> newMap(Class<K> keyClass, Class<V> vClass) {
        return new JptHashMap<>();
    }

    public static <K, V> JptHashMap<K, V> newMap() {
        return new JptHashMap<>();
    }

}
