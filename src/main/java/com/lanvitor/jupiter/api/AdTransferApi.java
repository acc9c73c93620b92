/*
 * Retrofit declarations for three GET calls on the ad-transfer monitor endpoints, each returning
 * an RxJava Observable of a StdResponse with an untyped body. ApiClient builds the implementation
 * against the host map entry "nantian".
 */
package com.lanvitor.jupiter.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AdTransferApi {

    /**
     * Device identifiers go out as the query parameters mac, imei, androidid and os, and Retrofit
     * leaves a null argument out of the URL.
     */
    @GET("/v1/adTransferMonitorApi/adTransferConfirm.json")
    @StandardResponse
    Observable<StdResponse<Object>> confirmAdTransfer(@Query("mac") String mac,
                                             @Query("imei") String imei,
                                             @Query("androidid") String androidid,
                                             @Query("os") String os);

    /**
     * The caller supplies every query parameter through the map, so no key names are fixed here.
     */
    @GET("/v1/adTransferMonitorApi/adTransferDeepTransfer.json")
    Observable<StdResponse<Object>> deepTransfer(@QueryMap Map<String, String> param);

    @GET("/v1/adTransferMonitorApi/adTransferActive.json")
    @StandardResponse
    Observable<StdResponse<Object>> activeAdTransfer(@Query("mac") String mac,
                                            @Query("imei") String imei,
                                            @Query("androidid") String androidid,
                                            @Query("os") String os);
}
