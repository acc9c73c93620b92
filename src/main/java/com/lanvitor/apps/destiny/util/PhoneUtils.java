/*
 * A single check that a string has exactly 11 characters after trimming.
 */
package com.lanvitor.apps.destiny.util;

import android.text.TextUtils;

public class PhoneUtils {

    /**
     * 检测是否为手机号
     *
     * @param paramString
     * @return
     */
    public static boolean isValidPhone(String paramString) {
        // A null argument throws from trim. Only the length is tested, so " 12345678901 " passes
        // and a ten-digit number fails.
        String phone = paramString.trim();
        return (!TextUtils.isEmpty(phone)) && phone.length() == 11;
    }
}
