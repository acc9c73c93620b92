/*
 * Declares the Retrofit interface for the captcha URL request, a form POST of phone and app that
 * returns a StdResponse wrapped in an RxJava Observable. Instances come from
 * LoginApiManager.getCaptchaApi, whose client adds the timestamp and token headers.
 */
package com.lanvitor.jupiter.login.api;

import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.jupiter.login.data.dto.GetCaptchaUrlByPhoneDTO;

import io.reactivex.Observable;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * description : 验证码接口
 */

public interface CaptchaApi {


    /**
     * The path has no leading slash, so Retrofit resolves it against the path of the sso base URL.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("loginApi/getCaptchaUrlByPhone")
    Observable<StdResponse<GetCaptchaUrlByPhoneDTO>> getCaptchaUrlByPhone(@NotNull @Field("phone") String phone,
                                                                 @Field("app") String app);

}
