/*
 * Wraps the WeChat open SDK to launch a payment. A single IWXAPI is created lazily on the host
 * application and registered with the credentials key from PayConfigHolder. sendPayRequest and
 * getWxInstallStatus both go through that instance. sendPayRequest builds a PayReq from the
 * credentials, using the key as appId and the secret as partnerId, plus the prepay fields from the
 * server.
 */
package com.lanvitor.apps.destiny.pay.c;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.destiny.pay.PayConfig;
import com.lanvitor.apps.destiny.pay.PayConfigHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付封装
 */

public class WeChatPayer {

    /**
     * Shared for the whole process once created; every caller reuses the same registered instance.
     */
    public static IWXAPI wxApi;

    @Nullable
    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(Sdk.getHostInfo().getApplication(), null);
            // 注册微信到app_id
            wxApi.registerApp(PayConfigHolder.getConfig().getParams().getKey());
        }
        return wxApi;
    }

    /**
     * 发起微信支付请求
     */
    public static boolean sendPayRequest(
            @NonNull String prepayId,
            @NonNull String packageValue,
            @NonNull String nonceStr,
            @NonNull String timeStamp,
            @NonNull String sign,
            @Nullable Integer extraData) {
        PayConfig.Credentials credentials = PayConfigHolder.getConfig().getParams();
        // Returns false before touching the SDK if the credentials are absent or either the key or
        // the secret is empty.
        if (credentials == null ||
                TextUtils.isEmpty(credentials.getKey()) ||
                TextUtils.isEmpty(credentials.getSecret())) {
            return false;
        }

        PayReq request = new PayReq();
        request.appId = credentials.getKey();
        request.partnerId = credentials.getSecret();
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // 额外的信息，微信会在回调 PayResp 中带回该字段
        request.extData = extraData == null ? null : extraData + "";

        IWXAPI wxAPI = getWxApi();
        if (wxAPI != null) {
            // The boolean from sendReq is not checked, so true only means the request was handed
            // to the SDK; the payment outcome arrives later.
            wxAPI.sendReq(request);
            return true;
        }
        return false;
    }

    /**
     * 微信安装状态：0 已安装，-1 未安装，-3 无法获取api
     */
    public static int getWxInstallStatus() {
        IWXAPI wxAPI = getWxApi();
        // -3 is returned only when getWxApi yields null; otherwise the result depends only on
        // whether the WeChat app is installed.
        if (wxAPI == null) return -3;

        if (!wxAPI.isWXAppInstalled()) {
            return -1;
        } else {
            return 0;
        }
    }
}
