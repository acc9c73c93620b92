/*
 * Chooses the base URLs for the order and cashier services from the host build type that Sdk
 * reports. PRE maps to the pre URLs and PROD to the prod URLs. Any other value falls back to the
 * dev URLs. The build type is looked up on every call and nothing is cached here.
 */
package com.lanvitor.apps.destiny.pay.api;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

public class ServerUrls {

    // dev 环境 订单
    private static final String devOrderUrl = "http://order-api.dev.example";
    // pre 预发环境 订单
    private static final String preOrderUrl = "http://order-api.pre.example";
    // prod 生产环境 订单
    private static final String prodOrderUrl = "https://order-api.prod.example";
    // dev 环境 收银台
    private static final String devPayUrl = "http://pay.dev.example/";
    // pre 预发环境 收银台
    private static final String preCashierUrl = "http://cashier-web.pre.example";
    // prod 生产环境 收银台
    private static final String prodCashierUrl = "https://pay.prod.example";

    private volatile static ServerUrls instance;

    private ServerUrls() {
    }

    public static ServerUrls getInstance() {
        if (instance == null) {
            synchronized (ServerUrls.class) {
                if (instance == null) {
                    instance = new ServerUrls();
                }
            }
        }
        return instance;
    }

    /**
     * 订单url
     */
    public String getOrderBaseUrl() {
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        // Example: with PROD the first test fails and the second returns prodOrderUrl; with any
        // type other than PRE or PROD both tests fail and devOrderUrl is returned.
        return buildType == BuildType.PRE
                ? preOrderUrl : buildType == BuildType.PROD
                ? prodOrderUrl : devOrderUrl;
    }

    /**
     * 收银台url
     */
    public String getCashierBaseUrl() {
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        // The same mapping as the order URL, but the fallback for anything other than PRE or PROD
        // is devPayUrl.
        return buildType == BuildType.PRE
                ? preCashierUrl : buildType == BuildType.PROD
                ? prodCashierUrl: devPayUrl;
    }
}
