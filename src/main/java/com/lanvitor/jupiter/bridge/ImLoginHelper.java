/*
 * Logs the IM client in with the session token and out again. Each outcome goes to a router
 * callback as a map whose result key is true or false. Login does nothing when the stored token is
 * empty, and logout does nothing unless the client reports itself logged in; in those cases no
 * callback is sent.
 */
package com.lanvitor.jupiter.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.listener.LoginListener;
import com.lanvitor.android.sdk.chat.listener.LogoutListener;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import java.util.HashMap;
import java.util.Map;

public class ImLoginHelper {

    public static void loginIm(final int callbackId) {
        final String token = AppSessionManager.getInstance().getUser().getToken();
        // With a null or empty token the call returns without logging in or calling back.
        if (!TextUtils.isEmpty(token)) {
            IMClient.getInstance().login(token, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    Log.d("IMLOGIN", "SUCCESS");
                    Map<String, Object> callbackParams = new HashMap<>();
                    callbackParams.put("result", true);
                    // Login replies only for a positive callbackId, so 0 or a negative id means no
                    // reply is wanted.
                    if (callbackId > 0) {
                        Router.getCallback(callbackId, callbackParams);
                    }
                }

                @Override
                public void onLoginFail(int i, String s) {
                    Log.d("IMLOGIN", "FAILURE");
                    Map<String, Object> callbackParams = new HashMap<>();
                    callbackParams.put("result", false);
                    if (callbackId > 0) {
                        Router.getCallback(callbackId, callbackParams);
                    }
                }
            });
        }
    }

    public static void logoutIm(final int callbackId) {
        if (IMClient.getInstance().isIMLogin()) {
            IMClient.getInstance().logout(new LogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    Map<String, Object> callbackParams = new HashMap<>();
                    callbackParams.put("result", true);
                    // Logout replies for any callbackId, without the positive check that login
                    // applies.
                    Router.getCallback(callbackId, callbackParams);
                    Log.d("IMLOGOUT", "SUCCESS");
                }

                @Override
                public void onLogoutFail() {
                    Map<String, Object> callbackParams = new HashMap<>();
                    callbackParams.put("result", false);
                    Router.getCallback(callbackId, callbackParams);
                    Log.d("IMLOGOUT", "FAILURE");
                }
            });
        }
    }

}
