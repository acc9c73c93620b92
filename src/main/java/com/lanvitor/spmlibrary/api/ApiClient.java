/*
 * Lazily builds one shared Retrofit client and creates the two SPM service interfaces from it on
 * first request. The HTTP client comes from the service locator when one is registered, otherwise
 * a new one with 15-second connect, read and write timeouts.
 */
package com.lanvitor.spmlibrary.api;

import com.lanvitor.network.adapter.factory.CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private volatile static ApiClient instance;
    private Retrofit retrofit;
    private SpmApi spmApi;
    private SpmLogApi spmLogApi;

    private ApiClient() {
        OkHttpClient okHttpClient = com.lanvitor.android.utils.ServiceLocator.getInstance().get(OkHttpClient.class);
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(SpmServerConfig.getInstance().getBaseUrl())
                .build();
    }

    /**
     * Double-checked locking; the volatile instance field keeps a half-built client from being
     * seen by another thread.
     */
    public static ApiClient getInstance(){
        if (instance == null){
            synchronized (ApiClient.class){
                if (instance == null){
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public SpmApi getSpmApi(){
        if (spmApi == null){
            // Created once per client and cached in the field; repeated calls return the same
            // proxy.
            spmApi = retrofit.create(SpmApi.class);
        }
        return spmApi;
    }

    public SpmLogApi getSpmLogApi(){
        if (spmLogApi == null){
            spmLogApi = retrofit.create(SpmLogApi.class);
        }
        return spmLogApi;
    }
}
