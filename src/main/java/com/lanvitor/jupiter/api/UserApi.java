/*
 * Retrofit calls for device info, protocol versions, the forced-login setting and the car-owner
 * mode switch, all on the "aolai" host per ApiClient and all wrapped in StdResponse Observables.
 * The form-encoded methods send their arguments as fields, and the rest take no arguments.
 */
package com.lanvitor.jupiter.api;

import com.lanvitor.jupiter.data.dto.CarOwnerPatternDTO;
import com.lanvitor.jupiter.data.dto.ProtocolItemDTO;
import com.lanvitor.jupiter.login.data.dto.LoginSettingDTO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every path here starts with a slash, so Retrofit resolves it from the host root. A null value
 * passed to a Field parameter is omitted from the form body.
 */
public interface UserApi {

    /**
     * 保存设备信息
     */
    @FormUrlEncoded
    @POST("/v1/mobileDeviceApi/saveDeviceInfo.json")
    @StandardResponse
    Observable<StdResponse<Object>> saveDeviceInfo(@FieldMap Map<String, String> paramMap);

    /**
     * 获取最新协议
     */
    @POST("/v1/consumerApi/getNewProtocolNew.json")
    @StandardResponse
    Observable<StdResponse<List<ProtocolItemDTO>>> getNewProtocol();

    /**
     * 确认协议
     */
    @FormUrlEncoded
    @POST("/v1/consumerApi/confirmProtocolNew.json")
    @StandardResponse
    Observable<StdResponse<Object>> confirmProtocol(@Field("customerVersion") int customerVersion,
                                           @Field("privacyVersion") int privacyVersion);

    /**
     * 获取强制登录设置
     */
    @FormUrlEncoded
    @POST("/v1/loginApi/getForcedLogin.json")
    @StandardResponse
    Observable<StdResponse<LoginSettingDTO>> getForcedLogin(@Field("udid") String udid);

    /**
     * 获取车主模式开关信息
     */
    @POST("/v1/carOwnerApi/getCarOwnerPatternSwitchInfo.json")
    @StandardResponse
    Observable<StdResponse<CarOwnerPatternDTO>> getCarOwnerPatternSwitchInfo();
}
