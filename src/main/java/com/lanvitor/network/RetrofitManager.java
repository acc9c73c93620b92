/*
 * Caches one Retrofit per base URL string and builds every one on a single lazily made
 * OkHttpClient. All services therefore share one connection pool and the token interceptor.
 */
package com.lanvitor.network;

import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.network.retrofit.AddTokenInterceptor;
import com.lanvitor.network.adapter.factory.CallAdapterFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;

/**
 * One Retrofit per base URL for RxJava 2 services. They share NetworkSdk's client with
 * AddTokenInterceptor added, so NetworkSdk.setup must run before the first request.
 */
public final class RetrofitManager {

    /**
     * Keyed by the exact string, so two spellings of the same base URL build two instances.
     * Retrofit also rejects a base URL whose path does not end in a slash.
     */
    private static final Map<String, Retrofit> sRxRetrofits = new ConcurrentHashMap<>();

    /**
     * volatile, so the double-checked lock in getClient never hands out a half-built client.
     */
    private static volatile OkHttpClient sClient;

    private RetrofitManager() {
    }

    public static Retrofit getRxRetrofit(String baseUrl) {
        Retrofit retrofit = sRxRetrofits.get(baseUrl);
        if (retrofit == null) {
            // Converter order matters: Gson accepts any type, so it is last.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(new StandardResponseConverters())
                    .addConverterFactory(new OrgJsonResponseBodyConverters())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CallAdapterFactory.create())
                    .build();
            sRxRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (RetrofitManager.class) {
                if (sClient == null) {
                    // newBuilder copies NetworkSdk's client settings and shares its pool, and
                    // leaves that client without the token interceptor.
                    sClient = NetworkSdk.getOkHttpClient().newBuilder()
                            .addInterceptor(new AddTokenInterceptor())
                            .build();
                }
            }
        }
        return sClient;
    }
}
