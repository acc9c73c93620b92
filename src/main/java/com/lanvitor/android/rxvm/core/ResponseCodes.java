/*
 * Sorts integer response codes into success (HTTP 200 or the custom 10000) and relogin-required
 * (10001 or 10004); any other code falls into neither group.
 */
package com.lanvitor.android.rxvm.core;

/**
 * 服务器返回的响应码
 */
public class ResponseCodes {
    // HTTP success code
    private static final int CODE_SUCCESS = 200;
    // 自定义的逻辑成功代码
    private static final int CODE_SUCCESS_ALT = 10000;
    // 需要重新登录的代码
    private static final int CODE_RELOGIN = 10001;
    private static final int CODE_TOKEN_EXPIRED = 10004;

    /**
     * 是否是成功的响应码.
     */
    public static boolean isSuccessCode(int code) {
        return code == CODE_SUCCESS || code == CODE_SUCCESS_ALT;
    }

    /**
     * 是否是重新登录的响应码
     */
    public static boolean isReloginCode(int code) {
        return code == CODE_RELOGIN || code == CODE_TOKEN_EXPIRED;
    }

}
