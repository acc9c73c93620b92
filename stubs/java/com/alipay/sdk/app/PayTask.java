/*
 * Stand-in for the Alipay SDK's payment task (paying through the Alipay app). There is no Alipay
 * app here, so a payment ends unpaid: the user is taken to have cancelled it ("6001"). A test
 * that plays the Alipay app's part gives the status of the next payment with answerNext.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Status answered when the payment was cancelled. */
    static final String STATUS_CANCELLED = "6001";

    private static volatile String nextStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The status the Alipay app answers the next payment with (once), in place of cancelled. */
    public static void answerNext(String status) {
        nextStatus = status;
    }

    /** Answers the result map the caller reads for the order it was given. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextStatus != null ? nextStatus : STATUS_CANCELLED;
        nextStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // On success this stub echoes orderInfo as result; the Alipay SDK gives its signed payment
        // response instead.
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "Alipay is not available");
        return result;
    }
}
