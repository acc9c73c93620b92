/*
 * Stand-in for the in-house Alipay identity-certification SDK (routes alipayUserCertify.start and
 * .callback). The certification runs in the Alipay app, which is not here: a certification that is
 * started ends at once as not certified, answered to the caller's route callback.
 */
package com.lanvitor.android.sdk.alipay.certify;

import android.content.Context;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class AlipayCertify {

    private static Integer pendingRouterId;
    private static String pendingCertifyId;

    public static void start(Context context, Integer routerId, String certifyId, String uri) {
        pendingRouterId = routerId;
        pendingCertifyId = certifyId;
        callback();
    }

    /** Called when the certification comes back: tells the caller it was not certified. */
    public static void callback() {
        if (pendingRouterId == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        result.put("certifyId", pendingCertifyId);
        int routerId = pendingRouterId;
        pendingRouterId = null;
        pendingCertifyId = null;
        Router.getCallback(routerId, result);
    }
}
