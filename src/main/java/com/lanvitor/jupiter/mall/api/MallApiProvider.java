/*
 * Lazily created holder of the mall Retrofit client. The constructor asks the router's Host route
 * for the base URL and builds an Rx Retrofit instance. getService creates the MallApiService proxy
 * on first use and reuses it after that.
 */
package com.lanvitor.jupiter.mall.api;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.network.RetrofitManager;

import retrofit2.Retrofit;

public class MallApiProvider {
    private static volatile MallApiProvider instance;
    private MallApiService service;
    private Retrofit retrofit;

    private MallApiProvider() {
        // The router result is cast to String, so the Host route must return the base URL as text.
        String baseUrl = (String) RouteRequest.create("Host", "aolai")
                .execute();
        retrofit = RetrofitManager.getRxRetrofit(baseUrl);
    }

    public static MallApiProvider getInstance() {
        if (instance == null) {
            synchronized (MallApiProvider.class) {
                if (instance == null) {
                    instance = new MallApiProvider();
                }
            }
        }
        return instance;
    }

    public MallApiService getService() {
        if (service == null) {
            service = retrofit.create(MallApiService.class);
        }
        return service;
    }
}
