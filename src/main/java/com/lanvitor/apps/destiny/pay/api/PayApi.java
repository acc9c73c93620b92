package com.lanvitor.apps.destiny.pay.api;

import com.lanvitor.apps.destiny.pay.data.dto.PayDTO;
import com.lanvitor.apps.destiny.pay.data.dto.PayParamsDTO;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 封装支付相关Api
 */
public interface PayApi {
    /**
     * 标记交易为支付中
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("app/trade/paid_in_process")
    Observable<StdResponse<Object>> paidInProcess(@Field("trade_code") final String outTradeNo);

    /**
     * 查询订单的交易记录
     */
    @StandardResponse
    @GET("app/trade/trade_records")
    Observable<StdResponse<PayDTO>> tradeRecords(
            @Query("order_code") String orderCode, @Query("trade_active_type") String type);

    /**
     * 获取不同支付平台支付参数
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("app/trade/prepare_pay")
    Observable<StdResponse<PayParamsDTO>> preparePay(
            @Field("amount") String amount,
            @Field("order_code") String orderCode,
            @Field("payer_id") String dealerCode,
            @Field("payer_type") String type);
}
