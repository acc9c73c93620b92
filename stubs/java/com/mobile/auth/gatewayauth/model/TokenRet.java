/*
 * Stand-in for the Aliyun phone-number authentication SDK (one-key login through the carrier
 * gateway), which is not served by any registry here. There is no carrier gateway, so the
 * environment is never available and no token is ever issued: it never signs anyone in.
 */
package com.mobile.auth.gatewayauth.model;

/** A result the SDK answers as JSON: its code and, on success, the token. */
public class TokenRet {

    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
