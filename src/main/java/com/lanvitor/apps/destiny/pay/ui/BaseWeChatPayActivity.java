/*
 * Receives the outcome of a WeChat payment, forwards it to PayCallbackRouter, and then closes
 * without an animation. onResume and onNewIntent hand the current intent to the IWXAPI from
 * WeChatPayer, which calls back onReq or onResp. The payment's extData, parsed as an integer, is
 * kept in payExtraId. It is sent with a result code of 0, 2 or 1 chosen from the WeChat error
 * code. After the result is sent, the API is unregistered and the field cleared.
 */
package com.lanvitor.apps.destiny.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvitor.apps.destiny.pay.b.PayCallbackRouter;
import com.lanvitor.apps.destiny.pay.c.WeChatPayer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWeChatPayActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    /**
     * Parsed from the extData of a request or response. It stays null when that text is empty or
     * not an integer, and in that case 0 is reported.
     */
    private Integer payExtraId = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        wxApi = WeChatPayer.getWxApi();
        // The intent that started this screen is dispatched here, on resume, into onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent() in the following onResume returns
        // the new one too.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq != null && baseReq instanceof PayReq) {
            PayReq payReq = (PayReq) baseReq;
            if (!TextUtils.isEmpty(payReq.extData)) {
                try {
                    payExtraId = Integer.parseInt(payReq.extData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        if (baseResp instanceof PayResp) {
            try {
                // A parse failure, such as null or non-numeric extData, is only printed, and
                // payExtraId keeps its earlier value.
                payExtraId = Integer.parseInt(PayResp.class.cast(baseResp).extData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Error code 0 maps to result 0 and -2 maps to 2. Any other code, for example -1, maps to
        // 1.
        if (errCode == 0) {
            // 支付成功
            notifyPayResult(0);
        } else if (errCode == -2) {
            // 用户取消
            notifyPayResult(2);
        } else {
            notifyPayResult(1);
        }

        finish();
        overridePendingTransition(0, 0); // 取消 activity 动画
    }

    /**
     * 分发支付回调
     * @param resultCode payCallbackRouter响应码
     */
    private void notifyPayResult(int resultCode) {
        // A null payExtraId is sent as 0. The API is released right after the result is
        // dispatched, and onResp then finishes the activity.
        PayCallbackRouter.getInstance().onPayResult(resultCode, payExtraId == null?0:payExtraId);
        releaseWxApi();
    }

    private void releaseWxApi() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
    }


}
