/*
 * Declares one GET endpoint on the FMC server, built by RetrofitManager.getCityListApi().
 */
package com.lanvitor.citypicker.api;

import com.lanvitor.citypicker.data.dto.AreaDTO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CityListApi {
    /**
     * Each map entry becomes a query parameter, and Retrofit rejects a null key or value in the
     * map.
     */
    @StandardResponse
    @GET("activity/newActivityManageApi/getCityList2.json")
    Observable<StdResponse<Map<String, List<AreaDTO>>>> getCityList(@QueryMap Map<String, String> map);
}
