/*
 * Holds one process-wide pair of Retrofit instances, one on the order base URL and one on the
 * cashier base URL, both taken from ServerUrls. It hands out PayApi and PaymentApi proxies built
 * from them. Both instances use the OkHttpClient registered in ServiceLocator; the cashier one
 * gets a client derived through newBuilder. Base URLs are read once, in the constructor, so a
 * later change in build type is not picked up.
 */
package com.lanvitor.apps.destiny.pay.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;

import com.lanvitor.android.utils.ServiceLocator;

/**
 * Retrofit簡化單例
 */
public class RetrofitClient {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built client.
     */
    private static volatile RetrofitClient instance;
    private PayApi payApi;
    private PaymentApi paymentApi;
    private Retrofit orderRetrofit;
    private Retrofit cashierRetrofit;

    private RetrofitClient() {
        // The OkHttpClient must already be registered in ServiceLocator before the first
        // getInstance call; a null here fails at newBuilder() below.
        OkHttpClient okHttpClient = ServiceLocator.getInstance().get(OkHttpClient.class);

        // orderRetrofit
        orderRetrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.getInstance().getOrderBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(new StandardResponseConverters())
                .addConverterFactory(new OrgJsonResponseBodyConverters())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        // cashier
        cashierRetrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.getInstance().getCashierBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(new StandardResponseConverters())
                .addConverterFactory(new OrgJsonResponseBodyConverters())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient.newBuilder().build())
                .build();
    }


    /**
     * The outer null check skips locking once the client exists, and the inner check stops two
     * threads that both passed the outer check from building it twice.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the PayApi proxy on first call and reuses it afterwards; orderRetrofit is always set
     * by the constructor, so it is non-null here.
     */
    public PayApi getPayApi() {
        if (payApi == null) {
            payApi = orderRetrofit.create(PayApi.class);
        }
        return payApi;
    }

    /**
     * Same lazy pattern as getPayApi, but on cashierRetrofit, so PaymentApi paths resolve against
     * the cashier base URL.
     */
    public PaymentApi getPaymentApi() {
        if (paymentApi == null){
            paymentApi = cashierRetrofit.create(PaymentApi.class);
        }
        return paymentApi;
    }
}
