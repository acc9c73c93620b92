/*
 * Picks a base URL. A custom URL overrides everything; otherwise the current build type chooses
 * one of four per-environment URLs. Builder gathers the raw strings, and the constructor
 * normalizes all five once, so select only checks the custom URL and dispatches on the build type.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.text.TextUtils;

public final class BaseUrlSelector {

    private static String adjustUri(String uri, boolean forceHttp) {
        if (null == uri || uri.length() == 0) {
            return "";
        }

        uri = uri.trim();

        int index = uri.indexOf("://");
        if (index < 0) {
            uri = "http://" + uri;
        } else {
            String scheme = uri.substring(0, index);
            if (forceHttp && scheme.equalsIgnoreCase("https")) {
                uri = "http" + uri.substring(index);
            }
        }

        return uri;
    }

    private final BuildType.Selector<String> mUrlSelector;
    private final String mCustomUrl;

    private BaseUrlSelector(Builder builder, boolean forceUseHttp) {
        final String prodUrl = adjustUri(builder.mProdUrl, forceUseHttp);
        final String preUrl = adjustUri(builder.mPreUrl, forceUseHttp);
        final String testUrl = adjustUri(builder.mTestUrl, forceUseHttp);
        final String devUrl = adjustUri(builder.mDevUrl, forceUseHttp);

        // The normalized strings are captured once, so each build type maps to a fixed URL. A URL
        // that was never set yields an empty string.
        mUrlSelector = new BuildType.Selector<String>() {
            @Override
            public String onBuildTypeDev() {
                return devUrl;
            }
            @Override
            public String onBuildTypeTest() {
                return testUrl;
            }
            @Override
            public String onBuildTypePre() {
                return preUrl;
            }
            @Override
            public String onBuildTypeProd() {
                return prodUrl;
            }
        };

        mCustomUrl = adjustUri(builder.mCustomUrl, forceUseHttp);
    }

    public String select() {
        if (!TextUtils.isEmpty(mCustomUrl)) {
            return mCustomUrl;
        }

        // Without a custom URL, the choice relies on Sdk.init having run. Before that, getHostInfo
        // returns null and this call throws NullPointerException.
        return Sdk.getHostInfo().getBuildType().select(mUrlSelector);
    }

    public static final class Builder {

        private String mProdUrl;
        private String mPreUrl;
        private String mTestUrl;
        private String mDevUrl;

        private String mCustomUrl;

        private boolean mForceUseHttp;

        public Builder setProdUrl(String prodUrl) {
            mProdUrl = prodUrl;
            return this;
        }

        public Builder setPreUrl(String preUrl) {
            mPreUrl = preUrl;
            return this;
        }

        public Builder setTestUrl(String testUrl) {
            mTestUrl = testUrl;
            return this;
        }

        public Builder setDevUrl(String devUrl) {
            mDevUrl = devUrl;
            return this;
        }

        public Builder setCustomUrl(String customUrl) {
            mCustomUrl = customUrl;
            return this;
        }

        public Builder forceUseHttp(boolean forceUseHttp) {
            mForceUseHttp = forceUseHttp;
            return this;
        }

        public BaseUrlSelector build() {
            return new BaseUrlSelector(this, mForceUseHttp);
        }
    }
}
