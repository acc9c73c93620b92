/*
 * Declares the Retrofit interface for login, token, captcha and account-binding endpoints. Each
 * method returns an RxJava Observable of a StdResponse and is marked @StandardResponse.
 * LoginApiManager builds it on the aolai host. Methods marked @FormUrlEncoded send their @Field
 * values as a form body, and the others send no form body.
 */
package com.lanvitor.jupiter.login.api;

import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.jupiter.login.data.dto.LoginDTO;
import com.lanvitor.jupiter.login.data.dto.SignDTO;
import com.lanvitor.jupiter.login.data.dto.TokenDTO;

import io.reactivex.Observable;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * description : 登录相关接口
 */

public interface LoginApi {

    /**
     * This is a POST with no arguments and an empty body.
     */
    @StandardResponse
    @POST("/v1/loginApi/getAlipayLoginParam.json")
    Observable<StdResponse<SignDTO>> getAlipayLoginParam();

    /**
     * oneKeyToLogin and oneKeyToLoginByGyuid hit the same path. This one sends the token as a form
     * field, and the other sends gyuid and token as URL query parameters.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/oneKeyToLogin.json")
    Observable<StdResponse<LoginDTO>> oneKeyToLogin(@NotNull @Field("token") String token);

    /**
     * Retrofit leaves a null gyuid or token out of the query string.
     */
    @StandardResponse
    @POST("/v1/loginApi/oneKeyToLogin.json")
    Observable<StdResponse<LoginDTO>> oneKeyToLoginByGyuid(@Query("gyuid") String gyuid,
                                                  @Query("token") String token);

    /**
     * agent is sent as decimal text and isForcedLogin as true or false. Longitude and latitude are
     * strings, so callers do the formatting.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/loginByAlipay.json")
    Observable<StdResponse<LoginDTO>> loginByAlipay(@NotNull @Field("authCode") String authCode,
                                           @Field("deviceId") String deviceId,
                                           @Field("agent") int agent,
                                           @Field("longitude") String longitude,
                                           @Field("latitude") String latitude,
                                           @Field("cityName") String cityName,
                                           @Field("udid") String udid,
                                           @Field("isForcedLogin") boolean isForcedLogin);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/loginAppByPhone.json")
    Observable<StdResponse<LoginDTO>> loginAppByPhone(@NotNull @Field("phone") String phone,
                                             @NotNull @Field("captcha") String captcha,
                                             @NotNull @Field("token") String token);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/bindPhoneForRegister.json")
    Observable<StdResponse<LoginDTO>> bindPhoneForRegister(@Field("mobile") String mobile,
                                                  @Field("authCode") String authCode,
                                                  @Field("captcha") String captcha,
                                                  @Field("deviceId") String deviceId,
                                                  @Field("agent") int agent,
                                                  @Field("longitude") String longitude,
                                                  @Field("latitude") String latitude,
                                                  @Field("cityName") String cityName,
                                                  @Field("udid") String udid,
                                                  @Field("isForcedLogin") boolean isForcedLogin);

    /**
     * The payload is typed as Object, so callers get no typed result.
     */
    @StandardResponse
    @POST("/v1/loginApi/logout.json")
    Observable<StdResponse<Object>> logout();

    /**
     * This returns a TokenDTO, as updateToken and sendCaptchaV2 do.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/bindAlipay.json")
    Observable<StdResponse<TokenDTO>> bindAlipay(@NotNull @Field("mobile") String mobile,
                                        @NotNull @Field("alipayUserId") String alipayUserId);

    /**
     * The Java parameter mobile is sent under the form name mobileNumber.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/sendBindCaptcha.json")
    Observable<StdResponse<Object>> sendBindCaptcha(@Field("mobileNumber") String mobile,
                                           @Field("authCode") String authCode,
                                           @Field("msgType") String msgType);

    @StandardResponse
    @POST("/v1/loginApi/updateToken.json")
    Observable<StdResponse<TokenDTO>> updateToken();

    /**
     * The parameter type is sent as the form field msgType.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/sendCaptchaV2.json")
    Observable<StdResponse<TokenDTO>> sendCaptchaV2(
            @NotNull @Field("msgType") String type,
            @NotNull @Field("token") String token,
            @NotNull @Field("phone") String phone);

    /**
     * Account and password login, in the form LoginViewModel.loginByPassword calls it.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/loginByPassword.json")
    Observable<StdResponse<LoginDTO>> loginByPassword(@NotNull @Field("username") String username,
                                                      @NotNull @Field("password") String password);
}
