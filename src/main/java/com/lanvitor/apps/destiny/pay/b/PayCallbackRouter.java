/*
 * Reports a payment's outcome to the caller in two ways: it opens a router URI on the last
 * registered activity, and it fires a router callback keyed by callbackId. Code 2 shows a cancel
 * toast and dispatches at once, and code 1 dispatches at once. Any other code shows a success
 * toast and dispatches only when that toast is dismissed. The activity is held in a SoftReference,
 * so this singleton does not keep it alive.
 */
package com.lanvitor.apps.destiny.pay.b;

import android.app.Activity;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.destiny.pay.R;
import com.lanvitor.segment.toast.CustomToast;
import com.lanvitor.segment.toast.ToastHelper;

import java.lang.ref.SoftReference;
import java.util.Collections;

/**
 * 支付成功、失败、取消给调用方的回调
 */

public class PayCallbackRouter {
    private static PayCallbackRouter instance;
    private SoftReference<Activity> activityRef;

    public static PayCallbackRouter getInstance() {
        if (instance == null) {
            instance = new PayCallbackRouter();
        }
        return instance;
    }

    /**
     * Clears the old reference before replacing it; passing null leaves a reference whose get() is
     * null, so dispatchResult then skips the URI.
     */
    public void setActivity(Activity activity) {
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Example: resultCode 0 takes the final branch, so the caller hears nothing until the success
     * toast is dismissed.
     */
    public void onPayResult(final int resultCode, final int callbackId) {
        if (resultCode == 2) {
            ToastHelper.show("取消支付");
            dispatchResult(resultCode, callbackId);
        }
        else if (resultCode == 1) {
            dispatchResult(resultCode, callbackId);
        } else {
            new CustomToast.Builder(Sdk.getHostInfo().getApplication())
                    .setTitleRes(R.string.pay_pay_success)
                    .setCallback(new CustomToast.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            dispatchResult(resultCode, callbackId);
                        }
                    })
                    .buildAndShow();
        }
    }

    /**
     * 同时向路由 和 callbackId 发送支付结果
     */
    private void dispatchResult(int result, int callbackId) {
        // The URI carries only the result code, for example result=2 after a cancel.
        if (activityRef != null && activityRef.get() != null) {
            Router.open(activityRef.get(),"dst://payCallback/appReceiver?" + "result=" + result);
        }
        // A callbackId of zero or less means no callback was registered, so only the URI route, if
        // any, is used.
        if (callbackId > 0) {
            Router.getCallback(callbackId, Collections.singletonMap("result", result));
        }
    }
}
