/*
 * Declares one form-encoded POST endpoint that sends integer src and type fields and returns a
 * StdResponse carrying a SearchDTO.
 */
package com.lanvitor.jupiter.webview.search;

import com.lanvitor.jupiter.webview.data.dto.SearchDTO;

import io.reactivex.z;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {

    // 获取默认搜索关键字
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/indexApi/getDefaultSearchWord.json")
    z<StdResponse<SearchDTO>> fetchDefaultSearchWord(@Field("src") int src, @Field("type") int type);
}
