/*
 * Retrofit interface with two calls on the same path. postRegInfo sends a form-encoded POST with
 * the user, device token, app, channel, host, platform and notification flag. deleteRegInfo sends
 * the same identifiers, less hostId and notifyEnabled, on a DELETE. Both answer with a StdResponse
 * that carries no data.
 */
package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Registers a device's push token with the message centre, and removes it.
 */
@Keep
public interface RegInfoService {

    /**
     * notifyEnabled is an int rather than a boolean, so it goes out as a number in the form body.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/util/device/reginfo")
    Call<StdResponse<Void>> postRegInfo(@Field("userId") String userId,
                                        @Field("deviceToken") String deviceToken,
                                        @Field("appName") String appName,
                                        @Field("channelName") String channelName,
                                        @Field("hostId") String hostId,
                                        @Field("app") String app,
                                        @Field("platform") String platform,
                                        @Field("notifyEnabled") int notifyEnabled);

    /**
     * Retrofit allows form fields only on methods with a request body, so this DELETE sends its
     * identifiers as query parameters instead.
     */
    @StandardResponse
    @DELETE("v1/util/device/reginfo")
    Call<StdResponse<Void>> deleteRegInfo(@Query("userId") String userId,
                                          @Query("deviceToken") String deviceToken,
                                          @Query("appName") String appName,
                                          @Query("channelName") String channelName,
                                          @Query("app") String app,
                                          @Query("platform") String platform);
}
