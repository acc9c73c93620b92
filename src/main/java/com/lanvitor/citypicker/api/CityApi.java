/*
 * Declares the picker's Retrofit endpoints for city lists, hot cities, plate cities, location
 * analysis and a city-fit check. Each one returns an RxJava Observable of a StdResponse wrapper,
 * and RetrofitManager builds the implementation from this interface. Paths that start with a slash
 * resolve from the host root; the others resolve relative to the path of the base URL.
 */
package com.lanvitor.citypicker.api;

import com.lanvitor.citypicker.data.dto.AreaDTO;
import com.lanvitor.citypicker.data.dto.HasCityShopDTO;
import com.lanvitor.citypicker.data.dto.HotCityDTO;
import com.lanvitor.citypicker.data.dto.PlateDTO;
import com.lanvitor.citypicker.data.dto.V5CityDTO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CityApi {

    /**
     * 获取v5城市列表信息
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/areaApi/citiesList.json")
    Observable<StdResponse<V5CityDTO>> getCitiesList(@Field("type") int type, @Field("modelCode") String modelCode, @Field("carId") String carId);

    /**
     * 获取城市列表信息
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/areaApi/queryCities.json")
    Observable<StdResponse<Map<String, List<AreaDTO>>>> queryCities(@Field("type") int type, @Field("carId") String carId, @Field("modelCode") String modelCode, @Field("cityCode") String cityCode);

    /**
     * 获取热门城市列表信息
     */
    @StandardResponse
    @POST("/v1/areaApi/queryUserHotCities.json")
    Observable<StdResponse<HotCityDTO>> getHotCities();

    /**
     * 获取车牌信息
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/secondCarDetailApi/getPlateCities.json")
    Observable<StdResponse<PlateDTO>> getPlateCities(@Field("modelCode") String modelCode);


    /**
     * Sends a POST with no parameters and gets back a single city in the HotCityDTO.City shape.
     */
    @StandardResponse
    @POST("/v1/areaApi/analysisLocation.json")
    Observable<StdResponse<HotCityDTO.City>> analysisLocation();

    /**
     * Retrofit leaves out form fields whose value is null, so a null cityName or modelCode is
     * dropped from the body rather than sent as text.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/areaApi/currentCityFit.json")
    Observable<StdResponse<HasCityShopDTO>> checkCityFit(@Field("type") int type,
                                                @Field("cityName") String city,
                                                @Field("modelCode") String modelCode);


    /**
     * Same endpoint and result type as queryCities, but the form carries no cityCode field.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/areaApi/queryCities.json")
    Observable<StdResponse<Map<String, List<AreaDTO>>>> queryCitiesByModel(@Field("type") int type, @Field("carId") String carId, @Field("modelCode") String modelCode);

}
