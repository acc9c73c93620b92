/*
 * Stand-in for the Alipay SDK's authorisation task (sign-in through the Alipay app). There is no
 * Alipay app here, so every authorisation ends unauthorised and no auth code is ever given: it
 * never signs anyone in.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    /** Status answered when the authorisation could not be carried out. */
    static final String STATUS_FAILED = "4000";

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers the result map the caller reads: no Alipay app, so the status says it failed. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        // Ignores both arguments; the Alipay SDK authorises with authInfo and may show loading.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
