/*
 * Stand-in for the Aliyun phone-number authentication SDK (one-key login through the carrier
 * gateway), which is not served by any registry here. There is no carrier gateway, so the
 * environment is never available and no token is ever issued: it never signs anyone in.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, JSONObject jsonObject);
}
