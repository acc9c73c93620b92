/*
 * Launches an Alipay order payment from an Activity and shows a loading dialog while it runs. On
 * success a toast is shown, and its dismissal opens the pay-callback route with result 0. On error
 * the message is shown and the route opens with 1, or with 2 for a PayException whose message is
 * 取消支付. There is no request code or Router.getCallback, so results reach the caller only through
 * the route.
 */
package com.lanvitor.apps.destiny.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.destiny.pay.b.BasePresenter;
import com.lanvitor.apps.destiny.pay.data.vo.PayVO;
import com.lanvitor.apps.destiny.pay.exception.PayException;
import com.lanvitor.apps.destiny.pay.presenter.PayPresenter;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.CustomToast;
import com.lanvitor.segment.toast.ToastHelper;

/**
 * 支付启动类
 */
public class PayLauncher {



    public static void startPay(
            final Context context,
            String orderNo,
            String subject,
            String body,
            String amount) {
        // A non-Activity context is only logged: no dialog is shown and no route is opened.
        if (!(context instanceof Activity)) {
            DestinyLog.error("Context must be Activity!");
            return;
        }

        final Activity activity = (Activity) context;

        PayPresenter payPresenter = new PayPresenter();
        final LoadingHelper loadingHelper = new LoadingHelper(activity);
        // The dialog is shown before the call and again in onStart; onFinish and onFinally both
        // dismiss it.
        loadingHelper.showLoading();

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
                                // This is opened only when the toast is dismissed, so the success
                                // result arrives after the toast has been seen.
                                Router.open(context, "dst://payCallback/appReceiver?result=0");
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
            }

            @Override
            public void onFinally() {
                loadingHelper.dismissLoading();
            }
        });
    }

}
