/*
 * Sorts integer result codes into a success group or a re-login group, checking against fixed
 * constants.
 */
package com.lanvitor.android.rxvm2.core;

public class ResultCodes {

    private static final int CODE_SUCCESS_FLAG = 1;
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_SUCCESS_ALT = 10000;
    private static final int CODE_RELOGIN = 10001;
    private static final int CODE_RELOGIN_ALT = 10004;

    public static boolean isSuccessCode(int code) {
        // Only 1, 200 and 10000 count as success; any other value, 0 included, returns false.
        return code == CODE_SUCCESS || code == CODE_SUCCESS_ALT || code == CODE_SUCCESS_FLAG;
    }

    public static boolean isReloginCode(int code) {
        // Only 10001 and 10004 ask for re-login. No code is in both groups.
        return code == CODE_RELOGIN || code == CODE_RELOGIN_ALT;
    }
}
