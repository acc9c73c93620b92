/*
 * Null check that throws a bare NullPointerException and otherwise hands the same object back.
 */
package com.lanvitor.android.sdk.sdkbase;

final class Utils {

    private Utils() {}

    static <T> T requireNonNull(T obj) {
        if (null == obj) {
            throw new NullPointerException();
        }
        return obj;
    }
}
