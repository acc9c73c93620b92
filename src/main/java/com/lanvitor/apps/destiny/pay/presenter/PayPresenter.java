/*
 * Drives payment flows as RxJava chains: querying payment records, asking the backend for a signed
 * order, opening Alipay with it, and re-querying records after Alipay reports success. Each Alipay
 * method converts or forwards an amount, gets a SignDTO from mobilePayV4 or mobilePayV5, and runs
 * the blocking Alipay call on an io thread. It then turns the Alipay status into either a value or
 * a PayException. The BasePresenter callback is told onFinish once signing succeeds, onStart once
 * Alipay reports success, and then onNext or onError. observeOn calls move work between io and the
 * main thread, and most public methods register their Subscription through addSubscription, which
 * queryPay does not. payWithWeixin stops at the signed order and hands the SignDTO to its caller.
 */
package com.lanvitor.apps.destiny.pay.presenter;

import com.lanvitor.apps.destiny.pay.constant.PayType;
import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanvitor.android.rxvm.ResultSubscriber;
import com.lanvitor.android.rxvm.RxTransformers;
import com.lanvitor.android.rxvm.RxViewModel;
import com.lanvitor.android.rxvm.ViewObserver;
import com.lanvitor.apps.destiny.pay.api.RetrofitClient;
import com.lanvitor.apps.destiny.pay.b.BasePresenter;
import com.lanvitor.apps.destiny.pay.data.dto.PayDTO;
import com.lanvitor.apps.destiny.pay.data.dto.PayParamsDTO;
import com.lanvitor.apps.destiny.pay.data.dto.PayResult;
import com.lanvitor.apps.destiny.pay.data.dto.SignDTO;
import com.lanvitor.apps.destiny.pay.data.vo.PayVO;
import com.lanvitor.apps.destiny.pay.exception.PayException;
import com.lanvitor.apps.destiny.util.AmountFormatter;
import com.lanvitor.apps.destiny.util.DestinyLog;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.ext.bean.StdResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 统一支付。
 *
 */
public class PayPresenter extends RxViewModel {

    /**
     * 查询交易（新）
     *
     * @param queryType  1:查询业务单，其他:查询交易
     * @param orderNo    业务单号
     * @param tradeNo    交易单号
     * @param subscriber 回调
     */
    public Subscription queryPay(Integer queryType, String orderNo, String tradeNo, final ViewObserver<PayVO> subscriber) {

        // The network call runs on io, the DTO is transformed to a PayVO on that same thread, and
        // only delivery to the ViewObserver moves to the main thread; the Subscription is returned
        // without addSubscription.
        return fetchPayDTO(queryType, orderNo, tradeNo)
                .map(new Func1<PayDTO, PayVO>() {
                    @Override
                    public PayVO call(PayDTO payDTO) {
                        return payDTO.transform();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayVO>(subscriber) {
                    @Override
                    public void deliverResult(PayVO payVO) {
                        subscriber.onNext(payVO);
                    }

                    @Override
                    public void deliverError(String errorString, Throwable t) {
                        subscriber.onError(errorString, t);
                    }
                });
    }

    private Observable<PayDTO> fetchPayDTO(Integer queryType, String orderNo, String tradeNo) {
        // Only an explicit 1 selects the order-number query; a null queryType, or 2, falls through
        // to the trade-number query, in which case orderNo is ignored.
        boolean queryByOrderNo = queryType != null && queryType.intValue() == 1;
        if (queryByOrderNo) {
            return fetchPayByOrderNo(orderNo);
        } else {
            return fetchPayByTradeNo(tradeNo);
        }
    }

    private Observable<PayDTO> fetchPayByTradeNo(String tradeNo) {
        // Trade-number lookup on the pay API, with "only_success" passed as the record filter;
        // unwrapResponse turns the StdResponse into its PayDTO or an error.
        return RetrofitClient.getInstance().getPayApi().tradeRecords(tradeNo, "only_success")
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.<PayDTO>unwrapResponse());
    }

    private Observable<PayDTO> fetchPayByOrderNo(String orderNo) {
        // Order-number lookup on the payment API, using the same "only_success" filter and
        // unwrapping as the trade-number query.
        return RetrofitClient.getInstance().getPaymentApi().queryPayRecords(orderNo, "only_success")
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.<PayDTO>unwrapResponse());
    }

    /**
     * 支付宝签名验证
     *
     * @param activity   当前Activity
     * @param orderId    订单id
     * @param tradeList  交易列表
     * @param smCustomId 商户唯一标识
     * @param orderInfo  订单信息
     * @param subscriber 回调
     * @return 订阅
     */
    public Subscription payWithAlipay(final Activity activity, String orderId, final String tradeList,
                                      String smCustomId, String orderInfo,
                                      final BasePresenter<PayVO> subscriber) {

        // One-element array so the anonymous functions below can write and later read the outer
        // trade number; it is set when preparePay returns and read in step 5.
        final String[] outerTradeNo = new String[1];
        // Step 1 calls preparePay for the payment parameters, and step 2 feeds them into
        // mobilePayV4 to get the signed order info that Alipay needs.
        Subscription subscription = RetrofitClient.getInstance().getPayApi().preparePay(orderId, tradeList,
                smCustomId, orderInfo)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.<PayParamsDTO>unwrapResponse())
                .flatMap(new Func1<PayParamsDTO, Observable<StdResponse<SignDTO>>>() {
                    @Override
                    public Observable<StdResponse<SignDTO>> call(PayParamsDTO payParamsDTO) {

                        // 记录外部交易号，供后续查询订单使用
                        outerTradeNo[0] = payParamsDTO.outer_trade_no;

                        // Converts yuan to fen with rounding, so floating error doesn't lose a
                        // fen: for example, 12.34 * 100.0 gives 1233.9999999999998, which rounds
                        // to 1234.
                        int amount = (int) Math.round(payParamsDTO.money_amount * 100.0);
                        // Every signing argument except the pay type comes from the preparePay
                        // response; the amount goes as a decimal string of fen.
                        return RetrofitClient.getInstance().getPaymentApi().mobilePayV4(String.valueOf(amount),
                                payParamsDTO.orderId, payParamsDTO.trade_list,
                                payParamsDTO.business_code, PayType.PAY_TYPE_ALI,
                                payParamsDTO.seller_acc_type, payParamsDTO.sign,
                                payParamsDTO.order_info_extension);
                    }
                })
                .compose(RxTransformers.<SignDTO>unwrapResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<SignDTO, SignDTO>() {
                    @Override
                    public SignDTO call(SignDTO signDTO) {
                        // Runs on the main thread after signing has succeeded and before Alipay
                        // opens, so the caller hears of the end of the network phase first.
                        subscriber.onFinish();
                        return signDTO;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<SignDTO, Observable<Map<String, String>>>() {       // 3.调用支付宝支付接口
                    @Override
                    public Observable<Map<String, String>> call(SignDTO signDTO) {
                        // payV2 blocks until the user leaves the Alipay screen, so this step sits
                        // after an observeOn to io; anything executeAlipay throws reaches
                        // deliverError through the chain.
                        return Observable.just(executeAlipay(activity, signDTO.order_info));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                // 4.支付宝回调
                .flatMap(new Func1<Map<String, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Map<String, String> result) {
                        // Back on the main thread, only status "9000" continues the chain,
                        // carrying the result text; any other status ends it with a PayException.
                        PayResult payResult = new PayResult(result);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            // 支付成功
                            DestinyLog.info("支付成功");
                            // onStart is called only on this success path, just before the
                            // follow-up record queries begin.
                            subscriber.onStart();
                            return Observable.just(resultInfo);
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // 取消支付。
                            if (resultStatus.equals("6001")) {
                                DestinyLog.info("取消支付");
                                // The PayException message is what deliverError passes on as the
                                // error text, so the caller sees the cancel message instead of a
                                // generic one.
                                return Observable.error(new PayException("取消支付"));

                            } else {
                                // 支付失败
                                DestinyLog.info("支付失败");
                                // Every status other than 9000 and 6001 is reported as a payment
                                // failure.
                                return Observable.error(new PayException("支付失败"));
                            }

                        }
                    }
                })
                .observeOn(Schedulers.io())

                // 5.查询订单
                .map(new Func1<String, String>() {
                    @Override
                    public String call(final String result) {
                        // Step 5 tells the backend the trade is in process, keyed by the outer
                        // trade number saved in step 1. The call is subscribed to separately, and
                        // both of its handlers are empty. Its outcome never affects this chain,
                        // and its Subscription is not added through addSubscription.
                        RetrofitClient.getInstance().getPayApi().paidInProcess(outerTradeNo[0])
                                .subscribe(new Action1<StdResponse<Object>>() {
                                    @Override
                                    public void call(StdResponse<Object> objectStdResponse) {
                                        // 查询订单成功
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // 查询订单失败
                                    }
                                });

                        // Passes the Alipay result text on unchanged; later steps only use it as a
                        // trigger.
                        return result;
                    }
                })

                .delay(2000L, TimeUnit.MILLISECONDS)

                // 6.模拟异步通知
                .flatMap(new Func1<String, Observable<StdResponse<PayDTO>>>() {
                    @Override
                    public Observable<StdResponse<PayDTO>> call(String v) {
                        // Reached two seconds after step 5. delay without a scheduler emits on
                        // RxJava's computation scheduler, which is the thread name this log
                        // records.
                        DestinyLog.info("发送异步通知, Thread: " + Thread.currentThread().getName());

                        // Queries by the tradeList argument, not by the outer trade number, using
                        // the same trade-record endpoint and filter as queryPay's trade lookup.
                        return RetrofitClient.getInstance().getPayApi()
                                .tradeRecords(tradeList, "only_success");
                    }
                })
                .compose(RxTransformers.<PayDTO>unwrapResponse())
                .map(new Func1<PayDTO, PayVO>() {
                    @Override
                    public PayVO call(PayDTO payDTO) {
                        // The PayVO from the record query is the final result handed to onNext.
                        return payDTO.transform();
                    }
                })

                // 7.回调获取异步通知结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayVO>(subscriber) {
                    @Override
                    public void deliverResult(PayVO payVO) {
                        subscriber.onNext(payVO);
                    }

                    @Override
                    public void deliverError(String errorString, Throwable t) {
                        // Cancel and failure raised in step 4 arrive here as PayException, and
                        // their messages replace the text ResultSubscriber would otherwise supply.
                        if (t instanceof PayException) {
                            errorString = t.getMessage();
                        }

                        subscriber.onError(errorString, t);
                    }
                });

        // Registers the whole chain, including the delayed record query, and returns it so the
        // caller can also hold it.
        return addSubscription(subscription);
    }

    /**
     * Opens the Alipay payment UI for the signed order string and blocks until it returns the
     * result map. It must not be called on the main thread, and its result is logged before being
     * returned.
     */
    private Map<String, String> executeAlipay(Activity activity, String orderInfo) {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        DestinyLog.info("支付结果: ", result.toString());
        return result;
    }

    /**
     * Converts the yuan amount to fen before building the Observable, so a malformed amount throws
     * to the caller instead of reaching the subscriber.
     */
    private Observable<SignDTO> requestSignOrder(String amount, String tradeList, String smCustomId,
                                                 String orderInfo, String payType) {
        // 元转分
        int fenAmount = toFenAmount(amount);

        // Unlike mobilePayV4 this takes no order id and no preparePay output: just amount, trade
        // list, pay type, merchant id and order info. ioMain and unwrapResponse then yield the
        // SignDTO or an error.
        return RetrofitClient.getInstance().getPaymentApi().mobilePayV5(String.valueOf(fenAmount),
                tradeList, payType, smCustomId, orderInfo)
                .compose(RxTransformers.<StdResponse<SignDTO>>ioMain())
                .compose(RxTransformers.<SignDTO>unwrapResponse());
    }

    /**
     * 微信支付
     *
     * @param tradeList  交易列表
     * @param smCustomId 商户唯一标识
     * @param orderInfo  订单信息
     * @param subscriber 订阅者
     */
    public Subscription payWithWeixin(String amount, String tradeList, String smCustomId,
                                      String orderInfo, final BasePresenter<SignDTO> subscriber) {
        // For WeChat Pay only the signed order is fetched; no payment SDK is called here, and the
        // SignDTO goes to the caller through ResultSubscriber.
        Observable<SignDTO> observable = requestSignOrder(amount, tradeList, smCustomId,
                orderInfo, PayType.PAY_TYPE_WX);

        Subscription subscription = observable
                .subscribe(new ResultSubscriber<SignDTO>(subscriber) {
                    @Override
                    public void deliverError(String errorString, Throwable t) {
                        // Maps a PayException to its own message, as the Alipay flows do; other
                        // errors keep ResultSubscriber's text.
                        if (t instanceof PayException) {
                            errorString = t.getMessage();
                        }

                        subscriber.onError(errorString, t);
                    }
                });

        // Registered like the Alipay subscriptions so it is tracked by RxViewModel.
        return addSubscription(subscription);
    }

    /**
     * 支付宝支付，直接返回支付结果状态码。
     *
     * @param activity   当前Activity
     * @param tradeList  交易列表
     * @param smCustomId 商户唯一标识
     * @param orderInfo  订单信息
     * @param subscriber 回调
     * @return 订阅
     */
    public Subscription payAlipayForString(final Activity activity, String amount, String tradeList,
                                           String smCustomId, String orderInfo,
                                           final BasePresenter<String> subscriber) {

        // 元转分
        int fenAmount = toFenAmount(amount);

        // Signs the order with mobilePayV5 instead of preparePay plus mobilePayV4, runs Alipay,
        // and ends at the synchronous Alipay result. There is no record query, so onNext receives
        // the Alipay result text itself.
        Subscription subscription = RetrofitClient.getInstance().getPaymentApi()
                .mobilePayV5(String.valueOf(fenAmount), tradeList, PayType.PAY_TYPE_ALI, smCustomId, orderInfo)
                .compose(RxTransformers.<StdResponse<SignDTO>>ioMain())
                .compose(RxTransformers.<SignDTO>unwrapResponse())
                .map(new Func1<SignDTO, SignDTO>() {
                    @Override
                    public SignDTO call(SignDTO signDTO) {
                        // onFinish runs wherever ioMain delivers the signed order, before the
                        // switch to io for Alipay.
                        subscriber.onFinish();
                        return signDTO;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<SignDTO, Observable<Map<String, String>>>() {       // 3.调用支付宝支付接口
                    @Override
                    public Observable<Map<String, String>> call(SignDTO signDTO) {
                        // Same blocking Alipay step as in payWithAlipay, kept off the main thread
                        // by the preceding observeOn.
                        return Observable.just(executeAlipay(activity, signDTO.order_info));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                // 4.支付宝回调
                .flatMap(new Func1<Map<String, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Map<String, String> result) {
                        PayResult payResult = new PayResult(result);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            // 支付成功
                            DestinyLog.info("支付成功");
                            // In this flow onStart is followed directly by onNext with the result
                            // text, since nothing else runs in between.
                            subscriber.onStart();
                            return Observable.just(resultInfo);
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // 取消支付。
                            if (resultStatus.equals("6001")) {
                                DestinyLog.info("取消支付");
                                // Cancel and failure reach deliverError as PayException with these
                                // messages.
                                return Observable.error(new PayException("取消支付"));

                            } else {
                                // 支付失败
                                DestinyLog.info("支付失败");
                                return Observable.error(new PayException("支付失败"));
                            }

                        }
                    }
                })
                .subscribe(new ResultSubscriber<String>(subscriber) {
                    @Override
                    public void deliverResult(String result) {
                        // Delivered on the main thread set by the observeOn before step 4.
                        subscriber.onNext(result);
                    }

                    @Override
                    public void deliverError(String errorString, Throwable t) {
                        // The PayException message becomes the error text; other errors keep
                        // ResultSubscriber's text.
                        if (t instanceof PayException) {
                            errorString = t.getMessage();
                        }

                        subscriber.onError(errorString, t);
                    }
                });

        return addSubscription(subscription);
    }


    /**
     * 支付宝支付，通知回调获取最后支付结果。
     *
     * @param activity   当前Activity
     * @param tradeList  交易列表
     * @param smCustomId 商户唯一标识
     * @param orderInfo  订单信息
     * @param subscriber 回调
     * @return 订阅
     */
    public Subscription payAlipayWithVo(final Activity activity, String amount, final String tradeList, String smCustomId, String orderInfo,
                                        final BasePresenter<PayVO> subscriber) {

        // 元转分
        int fenAmount = toFenAmount(amount);

        // Follows payWithAlipay's steps 3, 4, 6 and 7, but signs with mobilePayV5 from the given
        // amount. It makes no preparePay or paidInProcess call, so no outer trade number is
        // needed.
        Subscription subscription = RetrofitClient.getInstance().getPaymentApi()
                .mobilePayV5(String.valueOf(fenAmount), tradeList, PayType.PAY_TYPE_ALI, smCustomId, orderInfo)
                .compose(RxTransformers.<StdResponse<SignDTO>>ioMain())
                .compose(RxTransformers.<SignDTO>unwrapResponse())
                .map(new Func1<SignDTO, SignDTO>() {
                    @Override
                    public SignDTO call(SignDTO signDTO) {
                        // Tells the caller the signing request finished before Alipay opens.
                        subscriber.onFinish();
                        return signDTO;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<SignDTO, Observable<Map<String, String>>>() {       // 3.调用支付宝支付接口
                    @Override
                    public Observable<Map<String, String>> call(SignDTO signDTO) {
                        // Blocking Alipay call on io, as in the other Alipay flows.
                        return Observable.just(executeAlipay(activity, signDTO.order_info));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                // 4.支付宝回调
                .flatMap(new Func1<Map<String, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Map<String, String> result) {
                        PayResult payResult = new PayResult(result);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            // 支付成功
                            DestinyLog.info("支付成功");
                            // onStart marks a successful Alipay result, before the two-second
                            // delay and the record query.
                            subscriber.onStart();
                            return Observable.just(resultInfo);
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // 取消支付。
                            if (resultStatus.equals("6001")) {
                                DestinyLog.info("取消支付");
                                // Cancel and failure end the chain here, so no record query is
                                // made.
                                return Observable.error(new PayException("取消支付"));

                            } else {
                                // 支付失败
                                DestinyLog.info("支付失败");
                                return Observable.error(new PayException("支付失败"));
                            }

                        }
                    }
                })
                .observeOn(Schedulers.io())

                .delay(2000L, TimeUnit.MILLISECONDS)

                // 6.模拟异步通知
                .flatMap(new Func1<String, Observable<StdResponse<PayDTO>>>() {
                    @Override
                    public Observable<StdResponse<PayDTO>> call(String v) {
                        DestinyLog.info("发送异步通知, Thread: " + Thread.currentThread().getName());

                        // Unlike payWithAlipay, this queries the payment API's pay records,
                        // passing tradeList where fetchPayByOrderNo passes an order number.
                        return RetrofitClient.getInstance().getPaymentApi()
                                .queryPayRecords(tradeList, "only_success");
                    }
                })
                .compose(RxTransformers.<PayDTO>unwrapResponse())
                .map(new Func1<PayDTO, PayVO>() {
                    @Override
                    public PayVO call(PayDTO payDTO) {
                        // The transformed record becomes the value passed to onNext.
                        return payDTO.transform();
                    }
                })

                // 7.回调获取异步通知结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayVO>(subscriber) {
                    @Override
                    public void deliverResult(PayVO payVO) {
                        subscriber.onNext(payVO);
                    }

                    @Override
                    public void deliverError(String errorString, Throwable t) {
                        // PayException messages replace the default error text, so cancel and
                        // failure reach the caller as such.
                        if (t instanceof PayException) {
                            errorString = t.getMessage();
                        }

                        subscriber.onError(errorString, t);
                    }
                });

        // Tracks the subscription, whose delayed record query runs only after a successful Alipay
        // result.
        return addSubscription(subscription);
    }

    /**
     * Converts a yuan amount string to whole fen and is called outside any Observable, so a parse
     * error throws straight from the calling public method. For example, "1,234.567" becomes
     * 1234.567 after the comma step, then 123456.7, and intValue drops the fraction to give
     * 123456.
     */
    private int toFenAmount(String amount) {
        // 元转分
        amount = AmountFormatter.stripCommas(amount);
        // BigDecimal parses the decimal text exactly, so no binary floating error enters before
        // the multiply.
        BigDecimal bigDecimal = new BigDecimal(amount);
        // intValue truncates toward zero instead of rounding; values beyond the int range keep
        // only the low-order 32 bits.
        return bigDecimal.multiply(new BigDecimal(100)).intValue();
    }
}
