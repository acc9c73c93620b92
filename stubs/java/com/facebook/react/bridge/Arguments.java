/*
 * Stand-in for React Native's Arguments (react-android 0.71.15 is used for everything else): its
 * maps and arrays are native (C++) objects that cannot load on this host. These are the package's
 * own Java-only map and array, which a native module fills and hands to its callback the same way.
 */
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
