/*
 * Null-safe emptiness check: true for null or a zero-length string.
 */
package com.lanvitor.sysmsglib.util;

public class StringUtils2 {
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
