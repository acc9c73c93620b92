/*
 * Form-encoded POST that submits clue fields to the "qiachat" host, as wired in ApiClient, and
 * yields an IMClueDTO.
 */
package com.lanvitor.jupiter.api;

import com.lanvitor.jupiter.data.dto.IMClueDTO;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ClueApi {

    /**
     * Each map entry becomes one form field, with keys and values chosen by the caller.
     */
    @FormUrlEncoded
    @POST("/plugin/v1/clue/jiaxuan")
    @StandardResponse
    Observable<StdResponse<IMClueDTO>> submitClue(@FieldMap Map<String, Object> paramMap);

}
