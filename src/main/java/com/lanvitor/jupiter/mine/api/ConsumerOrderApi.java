/*
 * Declares the order-side Retrofit endpoints for orders, services, regional data, identity sync
 * and file upload. ApiManager builds it on the order client, and every method but the upload
 * returns an Observable of StdResponse.
 */
package com.lanvitor.jupiter.mine.api;

import com.lanvitor.jupiter.mine.data.dto.AreaDTO;
import com.lanvitor.jupiter.mine.data.dto.ConsumerServiceDTO;
import com.lanvitor.jupiter.mine.data.dto.DepositeDTO;
import com.lanvitor.jupiter.mine.data.dto.HistoryCarDTO;
import com.lanvitor.jupiter.mine.data.dto.UploadDTO;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.ProgressCallback;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 用于获取特定业务的数据
 */
public interface ConsumerOrderApi {

    /**
     * 获取订单信息
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @return StdResponse<DepositeDTO>
     */
    @FormUrlEncoded
    @POST("consumer/v1/consumerorderapi/getOrders.json")
    @StandardResponse
    Observable<StdResponse<DepositeDTO>> getOrders(@Field("page") int page,
                                                   @Field("pageSize") int pageSize);

    /**
     * The city code travels as a form field, and the areas under it come back as a list.
     */
    @FormUrlEncoded
    @POST("consumer/v1/receiptapi/getPartsInfo.json")
    @StandardResponse
    Observable<StdResponse<List<AreaDTO>>> getPartsInfo(@Field("cityCode") String cityCode);

    /**
     * No form body is sent, and the result maps String keys to AreaDTO lists.
     */
    @POST("consumer/v1/receiptapi/getCityInfo.json")
    @StandardResponse
    Observable<StdResponse<Map<String, List<AreaDTO>>>> getCityInfo();

    /**
     * The absolute URL replaces the client's base URL for this call only. It returns a plain Call,
     * which the caller must execute or enqueue, and it sends the File as the multipart part named
     * file.
     */
    @Multipart
    @POST("https://upload.example/upload")
    Call<UploadDTO> uploadFile(@Part(value = "file", encoding = "*/*") File file, ProgressCallback progressListener);

    @POST("consumer/v1/verifyidentityapi/needToSync.json")
    @StandardResponse
    Observable<StdResponse<Object>> needToSync();

    @POST("consumer/auth/v3/consumerorderapi/getConsumerServices.json")
    @StandardResponse
    Observable<StdResponse<ConsumerServiceDTO>> getConsumerServices();

    @POST("consumer/v1/consumerorderapi/getHistoryOrders.json")
    @StandardResponse
    Observable<StdResponse<HistoryCarDTO>> getHistoryOrders();
}
