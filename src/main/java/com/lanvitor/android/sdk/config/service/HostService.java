/*
 * Describes the config-centre HTTP calls for Retrofit. Each method returns a Call that must be
 * executed or enqueued. Its paths are relative to the Retrofit base URL, and key, token and env go
 * as query parameters.
 */
package com.lanvitor.android.sdk.config.service;

import com.lanvitor.android.sdk.config.model.Env;
import com.lanvitor.android.sdk.config.model.Host;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The config centre: the environments of an app type, and the hosts of one environment.
 */
public interface HostService {

    @GET("envs")
    Call<BaseResponse<List<Env>>> getEnvs(@Query("key") String key, @Query("token") String token);

    @GET("hosts")
    Call<BaseResponse<List<Host>>> getHosts(@Query("key") String key, @Query("token") String token, @Query("env") String env);
}
