/*
 * Declares the cashier service's endpoints for Retrofit. All three methods are form-encoded POSTs
 * that return an RxJava Observable of a StdResponse wrapper, and each is marked with
 * @StandardResponse. One method queries the trade records of a payment order. The other two create
 * a cashier payment order and return a SignDTO. RetrofitClient.getPaymentApi builds the
 * implementation on the cashier base URL.
 */
package com.lanvitor.apps.destiny.pay.api;

import com.lanvitor.apps.destiny.pay.data.dto.PayDTO;
import com.lanvitor.apps.destiny.pay.data.dto.SignDTO;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Each call is lazy: with the RxJava call adapter, the request is sent only when the returned
 * Observable is subscribed, and again for each new subscription.
 */
public interface PaymentApi {
    /**
     * 查询支付单的交易记录
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("payorder/queryRecords.json")
    Observable<StdResponse<PayDTO>> queryPayRecords(
            @Field("payment_order_no") String payNo,
            @Field("trade_active_type") String type);

    /**
     * 创建收银台支付单（v5）
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("payment/v5/mobilePay.htm")
    Observable<StdResponse<SignDTO>> mobilePayV5(
            @Field("amountFens") String amountFens,
            @Field("paymentOrderNo") String paymentOrderNo,
            @Field("channelName") String channelName,
            @Field("businessCode") String businessCode,
            @Field("sign") String sign);

    /**
     * 创建收银台支付单（v4）
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("payment/v4/mobilePay.htm")
    Observable<StdResponse<SignDTO>> mobilePayV4(
            @Field("amountFens") String amountFens,
            @Field("orderId") String orderId,
            @Field("tradeList") String tradeList,
            @Field("businessCode") String businessCode,
            @Field("channelName") String channelName,
            @Field("sellerAccType") String sellerAccType,
            @Field("sign") String sign,
            @Field("orderInfoExtension") Object orderInfoExtension);

}
