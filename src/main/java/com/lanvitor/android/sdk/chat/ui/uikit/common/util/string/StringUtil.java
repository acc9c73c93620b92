/*
 * String helper for stripping whitespace.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.string;

public class StringUtil {
    /**
     * The text without spaces, tabs and line breaks; null stays null.
     */
    public static String removeBlanks(String content) {
        if (content == null) {
            return null;
        }
        // \s matches space, tab, newline, carriage return, form feed and vertical tab, so "a
        // b\tc\n" gives "abc".
        return content.replaceAll("\\s", "");
    }
}
