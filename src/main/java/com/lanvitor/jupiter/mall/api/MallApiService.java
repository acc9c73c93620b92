/*
 * Retrofit declaration of the mall backend endpoints: car search, guessing and nearby cars, PK and
 * follow actions, menus and filters, shops, search configuration, captcha and phone checks, and
 * clue submission. Each method returns an RxJava Observable of StdResponse. Most carry
 * @StandardResponse; getFindCarDesc, getSearchConfig and getHotKeywords do not. POST methods are
 * form-encoded, with fields from @Field or a map.
 */
package com.lanvitor.jupiter.mall.api;

import android.support.annotation.Keep;

import com.lanvitor.jupiter.mall.data.dto.CarDTO;
import com.lanvitor.jupiter.mall.data.dto.CarListMenuDTO;
import com.lanvitor.jupiter.mall.data.dto.ConfigDTO;
import com.lanvitor.jupiter.mall.data.dto.FilterDTO;
import com.lanvitor.jupiter.mall.data.dto.FindCarDescDTO;
import com.lanvitor.jupiter.mall.data.dto.GuideWordItemDTO;
import com.lanvitor.jupiter.mall.data.dto.HotBrandsDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestCarListDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestLikeCarListDTO;
import com.lanvitor.jupiter.mall.data.dto.ShopDTO;
import com.lanvitor.jupiter.mall.data.dto.ShopDetailDTO;
import com.lanvitor.jupiter.mall.data.dto.SurroundCityCarDTO;
import com.lanvitor.jupiter.mall.data.vm.CarSearchDTO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@Keep
public interface MallApiService {

    // 获取车列表数据
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/searchApi/searchCar.json")
    Observable<StdResponse<CarDTO>> search(@FieldMap RequestCarListDTO requestCarListDTO);

    /**
     * Same endpoint as the single-argument search, plus an extra isJiaxuanIndex form field taken
     * from the boolean.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/searchApi/searchCar.json")
    Observable<StdResponse<CarDTO>> search(@FieldMap RequestCarListDTO requestCarListDTO, @Field("isJiaxuanIndex") boolean isInsurance);

    /**
     * The request object is expanded into query parameters, not a form body.
     */
    @StandardResponse
    @GET("/v1/guessApi/querySurroundCityCar.json")
    Observable<StdResponse<SurroundCityCarDTO>> fetchSurroundCityCar(@QueryMap RequestLikeCarListDTO request);

    // 获取猜你喜欢
    @StandardResponse
    @GET("/v1/guessApi/mayLikeCar.json")
    Observable<StdResponse<List<CarVO>>> mayLikeCar(@QueryMap RequestLikeCarListDTO request);

    // 添加pk车
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/contrastApi/addContrastCar.json")
    Observable<StdResponse<Void>> addPkCar(@Field("carId") String carId, @Field("status") String status);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/followApi/followCar.json")
    Observable<StdResponse<Void>> followCar(@Field("carId") String carId, @Field("followPrice") String followPrice,
                                   @Field("followStatus") int followStatus);

    @GET("/v1/serviceAssuranceApi/getHeadline.json")
    Observable<StdResponse<FindCarDescDTO>> getFindCarDesc(@Query("key") String type);

    @StandardResponse
    @GET("/v1/menuApi/queryMenus.json")
    Observable<StdResponse<CarListMenuDTO>> getMenuList(@Query("smartSorting") boolean isOpenSmartSorting);

    /**
     * Paging and coordinates are all passed as strings, so the caller formats the numbers.
     */
    @StandardResponse
    @GET("/v1/shopApi/getShopList.json")
    Observable<StdResponse<ShopDTO>> getShopList(@Query("page") String page, @Query("pageSize") String pageSize,
                                        @Query("cityCode") String cityCode, @Query("cityName") String cityName,
                                        @Query("longitude") String longitude, @Query("latitude") String latitude,
                                        @Query("provinceCode") String provinceCode);

    @StandardResponse
    @GET("/v2/indexApi/getConfigByType.json")
    Observable<StdResponse<List<ConfigDTO>>> getConfigByType(@Query("type") String type);

    // 热门品牌
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/searchApi/getSeriesCardListView.json")
    Observable<StdResponse<HotBrandsDTO>> fetchHotBrands(@FieldMap Map<String, String> param);

    @StandardResponse
    @GET("/v1/menuApi/querySingleMenu.json")
    Observable<StdResponse<FilterDTO>> querySingleMenu(@Query("menuType") String menuType, @Query("smartSorting") boolean isOpenSmartSorting);

    /**
     * 获取更多筛选项
     */
    @StandardResponse
    @GET("/v1/menuApi/queryMoreFilter.json")
    Observable<StdResponse<FilterDTO.MoreDTO>> getMenuMoreFilterList();


    @GET("/v2/searchConfigApi/getSearchText.json")
    Observable<StdResponse<GuideWordItemDTO>> getSearchConfig();

    @GET("/v2/searchConfigApi/getHotWordList.json")
    Observable<StdResponse<List<GuideWordItemDTO>>> getHotKeywords();

    @StandardResponse
    @GET("/v1/shopApi/queryShopInfo.json")
    Observable<StdResponse<ShopDetailDTO>> getShopInfo(@Query("shopCode") String carId, @Query("longitude") String longitude,
                                              @Query("latitude") String latitude);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/consumerApi/checkPhoneExist.json")
    Observable<StdResponse<Object>> verifyPhone(@Field("captcha") String captcha, @Field("phone") String phone);

    /**
     * 获取验证码
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/loginApi/sendMobileCaptcha.json")
    Observable<StdResponse<Object>> sendCaptcha(@Field("phone") String phone, @Field("msgType") String msgType);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/clueApi/appointmentShop.json")
    Observable<StdResponse<String>> appointmentShop(@FieldMap Map<String, Object> options);


    @StandardResponse
    @GET("/v1/searchApi/suggestKeyword.json")
    Observable<StdResponse<CarSearchDTO>> suggestKeyword(@Query("keyword") String keyword);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/clueApi/addConsult.json")
    Observable<StdResponse<Object>> addConsult(@Field("shopCode") String shopCode, @Field("carId") String carId);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/clueApi/findCar.json")
    Observable<StdResponse<Object>> findCar(@FieldMap Map<String, Object> params);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/followApi/followShop.json")
    Observable<StdResponse<Void>> followShop(@Field("shopCode") String shopCode, @Field("followStatus") String followStatus);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v1/consumerApi/checkPhoneWhitToken.json")
    Observable<StdResponse<Object>> verifyPhoneWithToken(@Field("token") String token, @Field("captcha") String captcha, @Field("phone") String phone);

    @StandardResponse
    @FormUrlEncoded
    @POST("/v2/callApi/saveCallInfo.json")
    Observable<StdResponse<Object>> saveCallInfo(@FieldMap Map<String, String> stringStringMap);
}
