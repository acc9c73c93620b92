/*
 * Retrofit interface for user settings endpoints: the message-center switch and quiet time,
 * message subscription codes, and notification state. Each method carries @StandardResponse and
 * returns a Call that wraps a StdResponse. @Keep keeps the interface through code shrinking, so
 * Retrofit can still build its proxy by reflection.
 */
package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import com.lanvitor.sysmsglib.entity.NotificationSettings;
import com.lanvitor.sysmsglib.entity.SettingsEntity;
import com.lanvitor.sysmsglib.entity.SubscriptionSettings;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

@Keep
public interface SettingsService {

    //消息中心开关 离线推送开关 设置

    @StandardResponse
    @FormUrlEncoded
    @PUT("v1/util/user/setting")
    public Call<StdResponse<Void>> putSettings(@Field("userId") String userId,
                                               @Field("app") String appCode,
                                               @Field("noDisturbTime") String noDisturbTime,
                                               @Field("isCloseMsgc") Boolean needAcceptMsg);

    /**
     * 获取消息中心开关
     */
    @StandardResponse
    @GET("v1/util/user/setting")
    public Call<StdResponse<SettingsEntity>> getSettings(@Query("userId") String userId,
                                                         @Query("app") String appCode);


    /**
     * 消息订阅设置; start
     */

    @StandardResponse
    @GET("v1/util/message/subscribe/settings")
    public Call<StdResponse<SubscriptionSettings>> getMessageSubscribeSettings(@Query("userId") String userId,
                                                                               @Query("app") String appCode);


    /**
     * Changes one subscription through a PUT with no body, sending code and value as query
     * parameters, whereas putSettings form-encodes its fields.
     */
    @StandardResponse
    @PUT("v1/util/message/subscribe/settings")
    public Call<StdResponse<Void>> modifyMessageSubscribeSettings(@Query("userId") String userId,
                                                                  @Query("app") String appCode,
                                                                  @Query("code") String code,
                                                                  @Query("value") int value);


    /**
     * 消息订阅设置 end;
     */

    @StandardResponse
    @GET("v1/util/message/notify/settings")
    public Call<StdResponse<NotificationSettings.NotificationState>> getNotificationSettings(@Query("userId") String userId,
                                                                                             @Query("app") String appCode);

    /**
     * The whole NotificationSettings object, including userId and app, is turned into the request
     * body by the configured converter instead of being sent as query parameters, as the other
     * methods here do.
     */
    @StandardResponse
    @PUT("v1/util/message/notify/settings")
    public Call<StdResponse<Void>> modifyNotificationSettings(@Body NotificationSettings settings);


}
