/*
 * Lazily created holder that builds two Retrofit instances, from the "host" and "second" entries
 * of the configured host map, and serves SearchApi from the second one.
 */
package com.lanvitor.jupiter.webview.search;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.network.RetrofitManager;

import retrofit2.Retrofit;

public class SearchClient {
    private static volatile SearchClient instance;

    private SearchApi service;

    private Retrofit hostRetrofit;
    private Retrofit secondRetrofit;

    private SearchClient() {
        hostRetrofit = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("host"));

        secondRetrofit = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("second"));
    }

    public static SearchClient getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check stops two racing threads from each building one.
        if(instance == null){
            synchronized (SearchClient.class){
                if(instance == null){
                    instance = new SearchClient();
                }
            }
        }

        return instance;
    }

    public SearchApi getService() {
        if(service == null) {
            // Created on the first call and reused on later calls.
            service = secondRetrofit.create(SearchApi.class);
        }
        return service;
    }
}
