/*
 * Process-wide holder of Retrofit service proxies for this module. The order and user services are
 * built once in the private constructor on the "aolai" host. The clue and ad-transfer services are
 * built on first request against the "qiachat" and "nantian" hosts. Every host is looked up by key
 * in SCConfig's host map when its proxy is built, so those entries need to be in place by then.
 */
package com.lanvitor.jupiter.api;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.network.RetrofitManager;

public class ApiClient {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ApiClient instance;

    private ConsumerOrderApi consumerOrderApi;

    private UserApi userApi;

    private ClueApi clueApi;

    private AdTransferApi adTransferApi;

    private ApiClient() {
        consumerOrderApi = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("aolai")).create(ConsumerOrderApi.class);
        userApi = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("aolai")).create(UserApi.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                // This second check inside the lock stops two threads that both saw null from
                // building two clients.
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public ConsumerOrderApi getConsumerOrderApi() {
        return consumerOrderApi;
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public ClueApi getClueApi() {
        // Built on the first call rather than in the constructor.
        if (clueApi == null) {
            clueApi = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("qiachat")).create(ClueApi.class);
        }
        return clueApi;
    }

    public AdTransferApi getAdTransferApi() {
        if (adTransferApi == null) {
            adTransferApi = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("nantian")).create(AdTransferApi.class);
        }
        return adTransferApi;
    }
}
