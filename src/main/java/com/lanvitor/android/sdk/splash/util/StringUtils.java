/*
 * Checks whether a string is an unsigned decimal number, such as "12" or "3.5".
 */
package com.lanvitor.android.sdk.splash.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 利用正则表达式，判断字符串是否表示为数字。
     *<p>
     * 不支持负数的写法。
     * @param str 假定为数字的文本
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Digits are required on both sides of any dot, so "5." and ".5" give false, and so does
        // any sign.
        return str.matches("\\d+(\\.\\d+)?");
    }

}
