/*
 * Builds one shared holder of three Retrofit clients and hands out cached service proxies for the
 * consumer, order and member interfaces. The order and user clients come from RetrofitManager
 * using the host map's "aolai" entry. The member client is built here against the
 * build-type-specific member-point URL from UrlProvider, using the OkHttpClient taken from
 * ServiceLocator. Each getter creates its proxy on first use and returns the same one afterwards.
 */
package com.lanvitor.jupiter.mine.api;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.network.RetrofitManager;
import com.lanvitor.network.adapter.factory.CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <pre>
 *      聚合API，用于api的集中管理
 * </pre>
 */
public class ApiManager {
    private final Retrofit orderRetrofit;
    private final Retrofit userRetrofit;
    private final Retrofit memberRetrofit;
    private static volatile ApiManager instance;
    private ConsumerOrderApi orderApi;
    private ConsumerApi userApi;
    private MemberApi memberApi;

    private ApiManager() {
        OkHttpClient client = ServiceLocator.getInstance().get(OkHttpClient.class);
        orderRetrofit = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("aolai"));
        userRetrofit = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("aolai"));
        // Unlike the other two, this client gets its call adapter, Gson converter and OkHttpClient
        // set here.
        memberRetrofit = new Retrofit.Builder()
                .baseUrl(UrlProvider.getInstance().getMemberPointUrl())
                .addCallAdapterFactory(CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that pass the unsynchronized first check.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public ConsumerOrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = orderRetrofit.create(ConsumerOrderApi.class);
        }
        return orderApi;
    }

    public ConsumerApi getUserApi() {
        if (userApi == null) {
            userApi = userRetrofit.create(ConsumerApi.class);
        }
        return userApi;
    }

    public MemberApi getMemberApi() {
        if (memberApi == null) {
            memberApi = memberRetrofit.create(MemberApi.class);
        }
        return memberApi;
    }
}
