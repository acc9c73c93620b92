/*
 * Strips repeated copies of one character from both ends only, e.g. "//a/b/" gives "a/b"; an
 * all-target string gives an empty string.
 */
package com.lanvitor.android.upload;

final class PathUtils {
    static String trimChar(String source, char target) {
        int len = source.length();
        int st = 0;

        while ((st < len) && (source.charAt(st) == target)) {
            st++;
        }
        while ((st < len) && (source.charAt(len - 1) == target)) {
            len--;
        }
        return (st > 0) || (len < source.length()) ? source.substring(st, len) : source;
    }
}
