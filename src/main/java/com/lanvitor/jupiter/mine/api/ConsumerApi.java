/*
 * Declares the Retrofit endpoints for the user profile, follow, address, appointment and
 * login-captcha features. ApiManager turns it into a proxy on the client whose base URL is the
 * host map's "aolai" entry. Every method returns an RxJava Observable of StdResponse wrapping the
 * result type. Form-encoded methods send @Field values as body parameters, @FieldMap methods
 * spread a request DTO into fields, and @Query methods put values into the URL. Paths starting
 * with "/" resolve from the host root of the base URL, while paths without it are appended to any
 * path the base URL carries.
 */
package com.lanvitor.jupiter.mine.api;

import com.lanvitor.jupiter.mine.data.dto.AppointmentDTO;
import com.lanvitor.jupiter.mine.data.dto.CarOwnerPatternDTO;
import com.lanvitor.jupiter.mine.data.dto.FollowCarDTO;
import com.lanvitor.jupiter.mine.data.dto.FollowCountDTO;
import com.lanvitor.jupiter.mine.data.dto.FollowCountViewDTO;
import com.lanvitor.jupiter.mine.data.dto.LoginUserInfoDTO;
import com.lanvitor.jupiter.mine.data.dto.MailingAddressDTO;
import com.lanvitor.jupiter.mine.data.dto.MineListDTO;
import com.lanvitor.jupiter.mine.data.dto.MyFollowDTO;
import com.lanvitor.jupiter.mine.data.dto.MyShopDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestAppointmentDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestMyFollowDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestShopDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestUploadInfoDTO;
import com.lanvitor.jupiter.mine.data.dto.UserInfoDTO;
import com.lanvitor.jupiter.mine.data.dto.UserProfileComponentDTO;
import com.lanvitor.jupiter.mine.data.dto.UserProfileDTO;
import com.lanvitor.jupiter.mine.data.vo.MineVO;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <pre>
 * 用于获取特定业务的数据；
 * </pre>
 */

public interface ConsumerApi {
    /**
     * 获取我的服务列表
     *
     * @return MineListDTO
     */
    @POST("v2/consumerApi/getMyServiceListV2.json")
    @StandardResponse
    Observable<StdResponse<MineListDTO>> getMyServiceList();

    /**
     * 修改用户资料（姓名、手机号、身份证号）
     *
     * @return Object
     */
    @FormUrlEncoded
    @POST("v1/consumerApi/updateProfile.json")
    @StandardResponse
    Observable<StdResponse<Object>> updateProfile(@Field("name") String name,
                                                  @Field("mobile") String mobile,
                                                  @Field("identity") String identity);

    /**
     * 绑定账户
     *
     * @return Object
     */
    @FormUrlEncoded
    @POST("v1/consumerApi/bindAccount.json")
    @StandardResponse
    Observable<StdResponse<Object>> bindAccount(@Field("name") String name,
                                                @Field("account") String account);

    /**
     * 获取用户登录后台信息
     *
     * @return LoginUserInfoDTO
     */
    @POST("v1/consumerApi/getLoginUserInfo.json")
    @StandardResponse
    Observable<StdResponse<LoginUserInfoDTO>> getLoginUserInfo();

    /**
     * 获取用户个人中心信息
     *
     * @return UserInfoDTO
     */
    @GET("v1/consumerApi/getUserInfo.json")
    @StandardResponse
    Observable<StdResponse<UserInfoDTO>> getUserInfo();

    /**
     * Posts the device id as the form field deviceId and returns FollowCountDTO. The same
     * followCount.json name under v1/consumerApi is also used by getFollowCountView below. That
     * method uses GET with longitude and latitude query parameters, a leading slash in its path
     * and a different response type, FollowCountViewDTO. Retrofit leaves a null deviceId out of
     * the form body rather than sending the text null.
     */
    @FormUrlEncoded
    @POST("v1/consumerApi/followCount.json")
    @StandardResponse
    Observable<StdResponse<FollowCountDTO>> getFollowCount(@Field("deviceId") String deviceId);

    /**
     * 取消关注
     *
     * @param followId followId
     * @return Object
     */
    @FormUrlEncoded
    @POST("auth/v1/followApi/delFollow.json")
    @StandardResponse
    Observable<StdResponse<Object>> delFollow(@Field("followId") long followId);


    /**
     * 获取用户收货地址列表
     *
     * @return UserProfileDTO.AddressDTO
     */
    @POST("v1/consumerApi/getUserReceiveAddressList.json")
    @StandardResponse
    Observable<StdResponse<UserProfileDTO.AddressDTO>> getReceiveAddressList();

    /**
     * 获取用户资料统计信息
     *
     * @return UserProfileComponentDTO
     */
    @POST("v1/consumerApi/initUserProfileComponent.json")
    @StandardResponse
    Observable<StdResponse<UserProfileComponentDTO>> initUserProfileComponent();

    /**
     * 更新用户相关信息
     *
     * @return Object
     */
    @FormUrlEncoded
    @POST("v1/consumerApi/updateUserInfo.json")
    @StandardResponse
    Observable<StdResponse<Object>> updateUserInfoAlt(@FieldMap RequestUploadInfoDTO updateMap);

    /**
     * 根据用户输入的学校名查找高校
     *
     * @return List<String>
     */
    @FormUrlEncoded
    @POST("v1/consumerApi/suggestCollege.json")
    @StandardResponse
    Observable<StdResponse<List<String>>> suggestCollege(@Field("keyword") String keyword);

    /**
     * 更新用户详细接口
     *
     * @return Object
     */
    @FormUrlEncoded
    @POST("/v1/consumerApi/updateUserInfo.json")
    @StandardResponse
    Observable<StdResponse<Object>> updateUserInfo(@FieldMap RequestUploadInfoDTO updateMap);

    /**
     * 更新手机号
     *
     * @param oldPhone 旧手机号
     * @param phone    新手机号
     * @param captcha  验证码
     * @return Object
     */
    @FormUrlEncoded
    @POST("/v1/consumerApi/updateLoginPhone.json")
    @StandardResponse
    Observable<StdResponse<Object>> updateLoginPhone(@Field("oldPhone") String oldPhone,
                                                     @Field("phone") String phone,
                                                     @Field("captcha") String captcha);

    /**
     * 关注统计数
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return FollowCountViewDTO
     */
    @StandardResponse
    @GET("/v1/consumerApi/followCount.json")
    Observable<StdResponse<FollowCountViewDTO>>
    getFollowCountView(@Query("longitude") String longitude,
                       @Query("latitude") String latitude);

    @POST("/v1/carOwnerApi/getCarOwnerPatternSwitchInfo.json")
    @StandardResponse
    Observable<StdResponse<CarOwnerPatternDTO>> getCarOwnerPatternSwitchInfo();

    /**
     * 发送聚合验证码
     *
     * @param phone   手机号
     * @param msgType 短信类型
     * @return Object
     */
    @FormUrlEncoded
    @POST("/v1/loginApi/sendMobileCaptcha.json")
    @StandardResponse
    Observable<StdResponse<Object>> sendMobileCaptcha(@Field("phone") String phone,
                                                      @Field("msgType") String msgType);


    /**
     * 查询预约看车记录
     *
     * @param params   查询参数
     * @param deviceId deviceId
     * @return StdResponse<AppointmentDTO>
     */
    @FormUrlEncoded
    @POST("v1/appointmentApi/findAppointment.json")
    @StandardResponse
    Observable<StdResponse<AppointmentDTO>> findAppointment(@FieldMap RequestAppointmentDTO params,
                                                            @Field("deviceId") String deviceId);

    /**
     * 展示收货列表信息
     *
     * @return StdResponse<List<MineVO>>
     */
    @POST("/v1/consumerApi/showMyAddress.json")
    @StandardResponse
    Observable<StdResponse<List<MineVO>>> showMyAddress();

    /**
     * 新增物流收货地址
     *
     * @param orderId       订单ID
     * @param receiver      收货人
     * @param mobile        手机号
     * @param province      省
     * @param city          城市
     * @param area          区
     * @param detailAddress 详细地址
     * @return StdResponse<Object>
     */
    @FormUrlEncoded
    @POST("/v1/consumerApi/addMailingAddress.json")
    @StandardResponse
    Observable<StdResponse<Object>> addMailingAddress(@Field("orderId") long orderId,
                                                      @Field("receiver") String receiver,
                                                      @Field("mobile") String mobile,
                                                      @Field("province") String province,
                                                      @Field("city") String city,
                                                      @Field("area") String area,
                                                      @Field("detailAddress") String detailAddress);

    /**
     * 查询物流收货地址
     *
     * @param orderId 订单ID
     * @return StdResponse<MailingAddressDTO>
     */
    @FormUrlEncoded
    @POST("/v1/consumerApi/findMailingAddress.json")
    @StandardResponse
    Observable<StdResponse<MailingAddressDTO>> findMailingAddress(@Field("orderId") long orderId);

    @StandardResponse
    @GET("/v1/consumerApi/getFollowCarList.json")
    Observable<StdResponse<FollowCarDTO>> getFollowCarList();

    /**
     * 关注的门店，分页
     *
     * @param params page, pageSize
     * @return MyShopDTO
     */
    @FormUrlEncoded
    @POST("v1/followApi/getFollowShopList.json")
    @StandardResponse
    Observable<StdResponse<MyShopDTO>> getFollowShopList(@FieldMap RequestShopDTO params);

    /**
     * 关注的车辆，分页
     *
     * @param params page, pageSize
     * @return MyFollowDTO
     */
    @FormUrlEncoded
    @POST("v1/followApi/getFollowList.json")
    @StandardResponse
    Observable<StdResponse<MyFollowDTO>> getFollowList(@FieldMap RequestMyFollowDTO params);
}
