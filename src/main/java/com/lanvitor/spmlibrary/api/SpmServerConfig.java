/*
 * Picks the base URL for SPM requests according to SpmManager's mode flag. When the flag is true
 * the URL comes from a BaseUrlSelector, either one set by the host or a default built lazily from
 * the three SPM constants. Otherwise the host build type decides: PRE and PROD map to their
 * traffic URLs and any other build type falls back to the test URL.
 */
package com.lanvitor.spmlibrary.api;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

public class SpmServerConfig {
    public static final String TRAFFIC_TEST_URL = "http://datacenter-log-center-test.sqaproxy.vendor.example";
    public static final String TRAFFIC_PRE_URL = "http://traffic-v1.prepub.vendor.example";
    public static final String TRAFFIC_PROD_URL = "https://traffic-v1.vendor.example";

    public static final String SPM_DEV_URL = "http://datacenter-spm.devvendor.example";
    public static final String SPM_PRE_URL = "http://datacenter-spm.prepub.vendor-inc.example";
    public static final String SPM_PROD_URL = "https://datacenter-spm.vendor-inc.example";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile SpmServerConfig instance;
    private BaseUrlSelector urlSelector;

    private SpmServerConfig() {
    }

    public static SpmServerConfig getInstance() {
        if (instance == null) {
            synchronized (SpmServerConfig.class) {
                if (instance == null) {
                    instance = new SpmServerConfig();
                }
            }
        }
        return instance;
    }

    private void initUrlSelector() {
        urlSelector = new BaseUrlSelector.Builder()
                .setProdUrl(SPM_PROD_URL)
                .setPreUrl(SPM_PRE_URL)
                .setDevUrl(SPM_DEV_URL)
                .build();
    }

    /**
     * Evaluated on every call, so the error reports in SpmManager follow the current flag, while
     * ApiClient keeps the value it read when built.
     */
    public String getBaseUrl() {
        String baseUrl;

        if (com.lanvitor.spmlibrary.SpmManager.isEnabled()) {
            baseUrl = selectUrl();
        } else {
            BuildType buildType = Sdk.getHostInfo().getBuildType();
            if (buildType == BuildType.PRE) {
                baseUrl = TRAFFIC_PRE_URL;
            } else if (buildType == BuildType.PROD) {
                baseUrl = TRAFFIC_PROD_URL;
            } else {
                baseUrl = TRAFFIC_TEST_URL;
            }
        }

        return baseUrl;
    }

    public void setUrlSelector(BaseUrlSelector urlSelector) {
        this.urlSelector = urlSelector;
    }

    /**
     * The default selector is built only when none was set; a selector set later through
     * setUrlSelector replaces it.
     */
    private String selectUrl() {
        if (urlSelector == null) {
            initUrlSelector();
        }
        return urlSelector.select();
    }
}
