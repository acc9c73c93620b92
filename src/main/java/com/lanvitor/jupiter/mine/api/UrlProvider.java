/*
 * Picks web and member-point base addresses from the host's build type. The build type is read
 * from Sdk on each call, so no result is cached and the singleton holds no state of its own.
 */
package com.lanvitor.jupiter.mine.api;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

/**
 * 提供各环境下H5地址
 */

public class UrlProvider {
    private static final String testWebBaseUrl = "http://app.test.example/#/";
    private static final String preWebBaseUrl = "http://app.pre.example/#/";
    private static final String webBaseUrl = "https://app.example/#/";
    private static final String devMemberPointUrl = "http://member-point.dev.example/";
    private static final String preMemberPointUrl = "http://member-point.pre.example/";
    private static final String memberPointUrl = "https://member-point.example/";
    private static volatile UrlProvider instance;

    private UrlProvider() {

    }

    public static UrlProvider getInstance() {
        if (instance == null) {
            synchronized (UrlProvider.class) {
                if (instance == null) {
                    instance = new UrlProvider();
                }
            }
        }

        return instance;
    }

    public String getWebBaseUrl() {
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        // PRE gives the pre address and PROD the production one. Every other type, DEV included,
        // falls back to the test address.
        return buildType == BuildType.PRE ? preWebBaseUrl :
                buildType == BuildType.PROD ? webBaseUrl : testWebBaseUrl;
    }


    public String getMemberPointUrl() {
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        // The fallback differs here: PRE and DEV get their own addresses, and every other type,
        // PROD included, gets the production address. ApiManager reads this once, when it builds
        // the member client.
        return buildType == BuildType.PRE ? preMemberPointUrl : (buildType == BuildType.DEV ? devMemberPointUrl : memberPointUrl);
    }

}
