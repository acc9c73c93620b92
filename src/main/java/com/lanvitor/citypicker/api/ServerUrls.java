/*
 * Maps the host app's build type to a base URL for each backend: lease site, lease consumer,
 * receipt and FMC. Each getter reads the build type from Sdk.getHostInfo() on every call. It picks
 * the pre-release URL for PRE, the production URL for PROD, and a test or dev URL for any other
 * value. The singleton holds no state; RetrofitManager reads the receipt and FMC URLs when its
 * single instance is constructed.
 */
package com.lanvitor.citypicker.api;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

public class ServerUrls {

    private static volatile ServerUrls instance;

    // fmcUrl
    private static final String FMC_TEST_URL = "http://fmc.test.example/";
    /**
     * Every base URL here ends with a slash, which Retrofit requires of a base URL.
     */
    private static final String FMC_PRE_URL = "http://fmc.pre.example/";
    private static final String FMC_PROD_URL = "http://fmc.example/";

    private static final String LEASE_SITE_TEST_URL = "http://leasesite.test.example/";
    private static final String LEASE_CONSUMER_TEST_URL =
            "http://leaseconsumer.test.example/";
    private static final String RECEIPT_DEV_URL = "http://receipt.dev.example/";
    private static final String LEASE_PRE_URL = "http://lease.pre.example/";
    private static final String LEASE_CONSUMER_PRE_URL =
            "http://leaseconsumer.pre.example/";
    private static final String RECEIPT_PRE_URL = "http://receipt.pre.example/";
    private static final String LEASE_PROD_URL = "https://lease.example/";
    private static final String LEASE_CONSUMER_PROD_URL = "https://leaseconsumer.example/";
    private static final String RECEIPT_PROD_URL = "https://receipt.example/";





    private ServerUrls() {
    }

    /**
     * Same double-checked locking as RetrofitManager; the instance has no fields, so every
     * instance behaves the same.
     */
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

    public String getLeaseUrl() {

        String leaseUrl;
        // The local variable named BuildType shadows the enum type inside this method, which is
        // why the constants below use the fully qualified name.
        BuildType BuildType = Sdk.getHostInfo().getBuildType();
        if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PRE) {
            leaseUrl = LEASE_PRE_URL;
        } else if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PROD) {
            leaseUrl = LEASE_PROD_URL;
        } else {
            // Any build type other than PRE and PROD, null included, lands here; this fallback
            // uses the site URL, while PRE and PROD use the plain lease URLs.
            leaseUrl = LEASE_SITE_TEST_URL;
        }
        return leaseUrl;
    }

    public String getLeaseConsumerUrl() {

        String leaseConsumerUrl;
        BuildType BuildType = Sdk.getHostInfo().getBuildType();
        if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PRE) {
            leaseConsumerUrl = LEASE_CONSUMER_PRE_URL;
        } else if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PROD) {
            leaseConsumerUrl = LEASE_CONSUMER_PROD_URL;
        } else {
            // The test fallback for the consumer service, used for every build type that is
            // neither PRE nor PROD.
            leaseConsumerUrl = LEASE_CONSUMER_TEST_URL;
        }
        return leaseConsumerUrl;
    }

    public String getReceiptUrl() {

        String receiptUrl;
        BuildType BuildType = Sdk.getHostInfo().getBuildType();
        if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PRE) {
            receiptUrl = RECEIPT_PRE_URL;
        } else if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PROD) {
            receiptUrl = RECEIPT_PROD_URL;
        } else {
            // Builds that are neither PRE nor PROD get the dev receipt URL here rather than a test
            // one.
            receiptUrl = RECEIPT_DEV_URL;
        }
        return receiptUrl;
    }

    public String getFmcUrl() {

        String fmcUrl;
        BuildType BuildType = Sdk.getHostInfo().getBuildType();
        if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PRE) {
            fmcUrl = FMC_PRE_URL;
        } else if (BuildType == com.lanvitor.android.sdk.sdkbase.BuildType.PROD) {
            fmcUrl = FMC_PROD_URL;
        } else {
            // Example: a PROD build returns the FMC production URL, and RetrofitManager bakes it
            // into fmcRetrofit at construction, so that client never sees a later change of build
            // type.
            fmcUrl = FMC_TEST_URL;
        }
        return fmcUrl;
    }
}
