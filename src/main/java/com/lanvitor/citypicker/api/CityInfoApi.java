/*
 * Declares two endpoints on the receipt server, reached through RetrofitManager.getCityInfoApi().
 * getPartsInfo returns an area list for a city code, and getCityInfo returns a map of area lists.
 */
package com.lanvitor.citypicker.api;

import com.lanvitor.citypicker.data.dto.AreaDTO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CityInfoApi {
    @StandardResponse
    @FormUrlEncoded
    @POST("site/v1/applyApi/getPartsInfo.json")
    Observable<StdResponse<List<AreaDTO>>> getPartsInfo(@Field("cityCode") String cityCode);

    @StandardResponse
    @POST("site/v1/applyApi/getCityInfo.json")
    Observable<StdResponse<Map<String, List<AreaDTO>>>> getCityInfo();
}
