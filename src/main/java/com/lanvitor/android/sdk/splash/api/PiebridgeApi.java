/*
 * Retrofit service with one GET request; the result arrives as SplashScreen inside StdResponse
 * once the returned Call is executed or enqueued.
 */
package com.lanvitor.android.sdk.splash.api;

import com.lanvitor.android.sdk.splash.model.SplashScreen;

import retrofit2.Call;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The splash data of the piebridge server; the caller builds the whole URL (host, path and scope).
 */
public interface PiebridgeApi {

    @GET
    Call<StdResponse<SplashScreen>> getSplashScreenInfo(@Url String url);
}
