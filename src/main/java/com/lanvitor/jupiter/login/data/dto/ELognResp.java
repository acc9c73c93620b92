/*
 * Login response with an optional token and expiry, an error code and a verify type, plus three
 * error codes that isUserAction groups together.
 */
package com.lanvitor.jupiter.login.data.dto;

import android.text.TextUtils;

public class ELognResp {
    public Data data;
    public String errorCode;
    public int    verifyType;
    public static final String ERROR_USER_CANCEL = "-20301";
    public static final String ERROR_USER_BACK = "-20302";
    public static final String ERROR_USER_OTHER_WAY = "-20303";

    /**
     * TextUtils.equals compares by content and matches null only to null, so a null errorCode
     * returns false.
     */
    public static boolean isUserAction(String errorCode){
        return TextUtils.equals(ERROR_USER_BACK,errorCode) ||
                TextUtils.equals(ERROR_USER_OTHER_WAY,errorCode) ||
                TextUtils.equals(ERROR_USER_CANCEL,errorCode);
    }

    public static class Data {
        public String token;
        public long   expiredTime;
    }
}
