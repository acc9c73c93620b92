/*
 * Declares the same two form-encoded POST calls as SpmApi, with identical form field names and
 * response types, but under the logApi paths instead of appLogApi.
 */
package com.lanvitor.spmlibrary.api;

import com.lanvitor.spmlibrary.data.dto.SpmDTO;
import com.lanvitor.spmlibrary.data.dto.SpmDTOV2;

import io.reactivex.Observable;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Because each field name matches SpmApi, the same argument values fit: defaults from the device
 * first, then the spm, spmName, type, firstVisitTime and uuid returned by the first call, sent as
 * spm, spmName, type, firstVisitTime and usertag. Leading-slash paths resolve against the host of
 * the Retrofit base URL. The lon and lat doubles are written as decimal text in the form body.
 */
public interface SpmLogApi {
    /**
     * 上报并获取SPM信息
     *
     * @param udid           设备ID
     * @param appName        App名称
     * @param spm            默认spm值
     * @param defaultSpmName 渠道名
     * @return SPM信息
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/api/logApi/spm.json")
    Observable<StdResponse<SpmDTO>> fetchLogSpm(@Field("UDID") String udid,
                                       @Field("appName") String appName,
                                       @Field("defaultSpm") String spm,
                                       @Field("defaultSpmName") String defaultSpmName);


    /**
     * 上报SPM
     *
     * @param udid           设备ID
     * @param appName        App名称
     * @param defaultSpm     默认Spm值
     * @param clickEventChannel 事件type
     * @param firstVisitDate 首次访问日期
     * @param defaultSpmName 默认渠道名称
     * @param lon            经度
     * @param lat            纬度
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/api/logApi/spmV2.json")
    Observable<StdResponse<SpmDTOV2>> reportLogSpmV2(@Field("UDID") String udid,
                                            @Field("appName") String appName,
                                            @Field("spm") String spm,
                                            @Field("spmName") String spmName,
                                            @Field("type") String clickEventChannel,
                                            @Field("firstVisitTime") String firstVisitDate,
                                            @Field("usertag") String usertag,
                                            @Field("defaultSpm") String defaultSpm,
                                            @Field("defaultSpmName") String defaultSpmName,
                                            @Field("lon") double lon,
                                            @Field("lat") double lat);

}
