/*
 * Starts a payment from an Activity and picks one of three flows: a WeChat prepay request, an
 * Alipay order-string payment, or an Alipay order payment. It first rejects non-Activity contexts
 * and unavailable methods, then shows a loading dialog that the BasePresenter callbacks show and
 * dismiss. Both Alipay flows report a result code twice: through the pay-callback route and
 * through Router.getCallback under requestCode. The WeChat flow passes requestCode to WeChatPayer
 * instead.
 */
package com.lanvitor.apps.destiny.pay;

import com.lanvitor.apps.destiny.pay.constant.PayType;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.destiny.pay.b.BasePresenter;
import com.lanvitor.apps.destiny.pay.b.PayCallbackRouter;
import com.lanvitor.apps.destiny.pay.c.PayAvailability;
import com.lanvitor.apps.destiny.pay.c.WeChatPayer;
import com.lanvitor.apps.destiny.pay.data.dto.SignDTO;
import com.lanvitor.apps.destiny.pay.data.vo.PayVO;
import com.lanvitor.apps.destiny.pay.exception.PayException;
import com.lanvitor.apps.destiny.pay.presenter.PayPresenter;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.CustomToast;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.Collections;

/**
 * 支付调度管理
 */
public class PayDispatcher {

    /**
     * subject, body and amount are used only when payType is not 1. productName,
     * productDescription and rxCode are used only when payType is 1.
     */
    public static void startPayWithMethod(
            final Context context,
            final int requestCode,
            String orderNo,
            String subject,
            String body,
            String amount,
            Integer payType,
            String productName,
            String productDescription,
            String rxCode,
            String payMethod
    ) {
        // This check comes first because LoadingHelper and the presenters need an Activity. A
        // non-Activity context is only logged, and the caller gets no result.
        if (!(context instanceof Activity)) {
            DestinyLog.error("Context must be Activity!");
            return;
        }
        // Availability is checked before any dialog appears, so nothing needs closing. An empty
        // message shows no toast.
        if (!PayAvailability.isPayAvailable(payMethod)) {
            final String errorMessage = PayAvailability.getUnavailableMessage(payMethod);
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastHelper.show(errorMessage);
            }
            return;
        }

        final Activity activity = (Activity) context;

        PayPresenter payPresenter = new PayPresenter();
        final LoadingHelper loadingHelper = new LoadingHelper(activity);
        loadingHelper.showLoading();

        // Only payType 1 picks a flow by method; null or any other value goes to payWithAlipay.
        // Within type 1, WeChat is chosen when payMethod equals PAY_TYPE_WX ignoring case. Any
        // other method, including null, uses the Alipay string flow.
        if (payType != null && payType == 1) {
            if (PayType.PAY_TYPE_WX.equalsIgnoreCase(payMethod)) {
                PayCallbackRouter.getInstance().setActivity(activity);
                payPresenter.payWithWeixin(orderNo, productName, productDescription, rxCode, new BasePresenter<SignDTO>(activity) {
                    @Override
                    public void onStart() {
                        loadingHelper.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        // As in the other flows, onFinish hides the dialog; onComplete and onError
                        // also hide it.
                        loadingHelper.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        loadingHelper.dismissLoading();
                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable throwable) {
                        loadingHelper.dismissLoading();
                        ToastHelper.show(msg);
                    }

                    @Override
                    public void onNext(SignDTO signDTO) {
                        // Only the signed order fields are forwarded, and no result route is
                        // opened from this callback.
                        WeChatPayer.sendPayRequest(signDTO.prepayid, signDTO.packageStr, signDTO.nonce_str, signDTO.timestamp, signDTO.sign, requestCode);
                    }
                });
            } else {
                payPresenter.payAlipayForString(activity, orderNo, productName, productDescription, rxCode, new BasePresenter<String>(activity) {

                    @Override
                    public void onStart() {
                        loadingHelper.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        loadingHelper.dismissLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        // 支付成功退出
                        new CustomToast.Builder(Sdk.getHostInfo().getApplication())
                                .setTitleRes(R.string.pay_pay_success)
                                .setCallback(new CustomToast.DismissCallback() {
                                    @Override
                                    public void onDismiss() {
                                        // This runs only when the success toast is dismissed, so
                                        // result 0 reaches the route and the requestCode callback
                                        // after the toast.
                                        Router.open(context, "dst://payCallback/appReceiver?result=0");
                                        Router.getCallback(requestCode, Collections.<String, Object>singletonMap("result", 0));
                                    }
                                })
                                .buildAndShow();
                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable throwable) {
                        ToastHelper.show(msg);
                        // The codes are 0 for success, 1 for failure and 2 for cancelled. The code
                        // is 2 only for a PayException whose message is exactly 取消支付; other
                        // errors, including a null throwable, stay 1.
                        int result = 1; // 失败
                        if (throwable instanceof PayException && throwable.getMessage().equals("取消支付")) {
                            result = 2; // 取消
                        }
                        // The same code goes first to the callback route, then to the result map
                        // for requestCode.
                        Router.open(context, "dst://payCallback/appReceiver?result=" + result);
                        Router.getCallback(requestCode, Collections.<String, Object>singletonMap("result", result));
                    }

                    @Override
                    public void onFinally() {
                        loadingHelper.dismissLoading();
                    }
                });
            }

        } else {
            // Success and errors here are handled the same way as in the Alipay string flow above.
            payPresenter.payWithAlipay(activity, orderNo, subject, body, amount, new BasePresenter<PayVO>(activity) {

                @Override
                public void onStart() {
                    loadingHelper.showLoading();
                }

                @Override
                public void onFinish() {
                    loadingHelper.dismissLoading();
                }

                @Override
                public void onNext(PayVO payVO) {
                    // 支付成功退出
                    new CustomToast.Builder(Sdk.getHostInfo().getApplication())
                            .setTitleRes(R.string.pay_pay_success)
                            .setCallback(new CustomToast.DismissCallback() {
                                @Override
                                public void onDismiss() {
                                    Router.open(context, "dst://payCallback/appReceiver?result=0");
                                    Router.getCallback(requestCode, Collections.<String, Object>singletonMap("result", 0));
                                }
                            })
                            .buildAndShow();
                }

                @Override
                public void onError(String msg, @Nullable Throwable throwable) {
                    ToastHelper.show(msg);
                    int result = 1; // 失败
                    if (throwable instanceof PayException && throwable.getMessage().equals("取消支付")) {
                        result = 2; // 取消
                    }
                    Router.open(context, "dst://payCallback/appReceiver?result=" + result);
                    Router.getCallback(requestCode, Collections.<String, Object>singletonMap("result", result));
                }

                @Override
                public void onFinally() {
                    // The dialog is dismissed from both onFinish and onFinally.
                    loadingHelper.dismissLoading();
                }
            });
        }
    }

}
