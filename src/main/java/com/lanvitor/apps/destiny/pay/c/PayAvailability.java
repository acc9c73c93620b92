/*
 * Decides whether a payment channel can be used and explains why not. WeChat needs its SDK classes
 * on the classpath and an installed status of 0 from WeChatPayer. The two checks differ:
 * getUnavailableMessage also checks WeChat credentials and Alipay SDK presence, while
 * isPayAvailable does neither.
 */
package com.lanvitor.apps.destiny.pay.c;

import com.lanvitor.apps.destiny.pay.constant.PayType;
import android.support.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.lanvitor.apps.destiny.pay.PayConfigHolder;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class PayAvailability {

    /**
     * 判断某支付渠道是否可用
     * @return true: 可用；微信需要支付sdk存在且已安装微信
     */
    public static boolean isPayAvailable(String channel){
        // The match ignores case; any channel that is neither WeChat nor Alipay, including null,
        // falls through to true.
        if(PayType.PAY_TYPE_WX.equalsIgnoreCase(channel)) {
            // SDK presence is checked first, so getWxInstallStatus, which uses WXAPIFactory, is
            // never reached when that class is missing.
            return isWeChatSdkPresent() && WeChatPayer.getWxInstallStatus() == 0;
        } else if(PayType.PAY_TYPE_ALI.equalsIgnoreCase(channel)){
            return true;
        }
        return true;
    }

    public static boolean isAlipayAvailable() {
        return false;
    }

    /**
     * 判断微信支付sdk是否存在
     */
    public static boolean isWeChatSdkPresent() {
        try {
            // Touching the class literal forces it to load; if the SDK is not packaged,
            // NoClassDefFoundError is thrown and caught below.
            WXAPIFactory.class.getSimpleName();
            return true;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    public static boolean isAlipaySdkPresent() {
        try {
            PayTask.class.getSimpleName();
            return true;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    /**
     * 用来提示无法支付的原因
     * @param channel 某一渠道的标识
     * @return null: 支付可用; 非null：不可用的原因
     */
    @Nullable
    public static String getUnavailableMessage(String channel) {
        if (PayType.PAY_TYPE_WX.equalsIgnoreCase(channel)) {
            if (!isWeChatSdkPresent()) return "暂不支持微信支付";
            if (WeChatPayer.getWxInstallStatus() != 0) return "请先下载微信再支付";
            // The order decides the message: a missing SDK or missing app is reported before
            // missing credentials.
            if (PayConfigHolder.getConfig().getParams() == null) return "暂不支持微信支付";
        } else if (PayType.PAY_TYPE_ALI.equalsIgnoreCase(channel)) {
            if (!isAlipaySdkPresent()) return "暂不支持支付宝支付";
        }
        return null;
    }
}
