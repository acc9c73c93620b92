/*
 * Holds one lazily created, process-wide instance that owns three Retrofit clients and the API
 * proxies built from them. The city client comes ready-made from ServiceLocator. The receipt and
 * FMC clients are built here from a shared builder and the default OkHttpClient, with base URLs
 * that ServerUrls picks by build type. Each getter creates its proxy on first use and returns the
 * same one after that.
 */
package com.lanvitor.citypicker.api;

import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.network.adapter.factory.CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;

public class RetrofitManager {

    private static volatile RetrofitManager instance;
    private Retrofit cityRetrofit;
    private Retrofit receiptRetrofit;
    private Retrofit fmcRetrofit;

    private CityApi cityApi;
    private CityInfoApi cityInfoApi;
    private CityListApi cityListApi;

    private RetrofitManager() {
        // The newBuilder().build() below gives the built clients their own OkHttpClient, which
        // still shares this client's connection pool and dispatcher.
        OkHttpClient baseOkHttpClient = ServiceLocator.getDefault().get(OkHttpClient.class);
        // Taken from the ServiceLocator entry named second2, so CityApi uses that client's base
        // URL, converters and HTTP client, not the ones configured below.
        cityRetrofit = ServiceLocator.forName("second2").get(Retrofit.class);
        // Converter order matters: Gson accepts any type, so it is last.
        Retrofit.Builder commonBuilder = new Retrofit.Builder()
                .addConverterFactory(new StandardResponseConverters())
                .addConverterFactory(new OrgJsonResponseBodyConverters())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CallAdapterFactory.create())
                .client(baseOkHttpClient.newBuilder().build());
        // The same builder is reused: build() snapshots its current state and the second baseUrl()
        // replaces the first, so the two clients differ only in base URL.
        receiptRetrofit = commonBuilder.baseUrl(ServerUrls.getInstance().getReceiptUrl()).build();
        fmcRetrofit = commonBuilder.baseUrl(ServerUrls.getInstance().getFmcUrl()).build();
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created on first call and cached in the field; these getters take no lock.
     */
    public CityApi getCityApi() {
        if (cityApi == null) {
            cityApi = cityRetrofit.create(CityApi.class);
        }
        return cityApi;
    }

    public CityInfoApi getCityInfoApi() {
        if (cityInfoApi == null) {
            cityInfoApi = receiptRetrofit.create(CityInfoApi.class);
        }
        return cityInfoApi;
    }

    public CityListApi getCityListApi() {
        if (cityListApi == null) {
            cityListApi = fmcRetrofit.create(CityListApi.class);
        }
        return cityListApi;
    }
}
