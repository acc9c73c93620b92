/*
 * Answers the message library's questions about the host app. The user id comes from the SDK's
 * account info, and the device token is the Android id read through the host application's content
 * resolver. Card links are parsed and run by the router. Opening the message centre goes to the
 * library's recent-messages screen, and other route requests are only logged.
 */
package com.lanvitor.jupiter.msg;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;

import java.util.List;
import java.util.Map;

/**
 * What the message centre needs from the app: the signed-in user, the device, and how the links
 * of message cards are opened (in-app routes through the router); their events are logged.
 */
public class MsgHostConfig extends SysMsgManager.HostConfig {

    private static final String TAG = "MsgHostConfig";

    @Override
    public String getUserId() {
        return Sdk.getLazyPattern().getAccountInfo().getUserId();
    }

    @Override
    public void openMessageDetail(Context context, String link) {
        // A link the router can't parse or run is logged rather than thrown out of this call, so
        // the screen that asked to open it carries on.
        try {
            Router.parseRoute(link).execute(context);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + link, e);
        }
    }

    @Override
    public void openMessageCenter(Context context) {
        SysMsgManager.openRecentMessages(context, null);
    }

    @Override
    public void openRoute(Context context, String route, Map<String, String> extInfo) {
        Log.i(TAG, route + " " + extInfo);
    }

    @Override
    public String getDeviceToken() {
        return Settings.Secure.getString(Sdk.getHostInfo().getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onLogout() {
    }

    @Override
    public List<CardMessageHandler> getRouteHandlers() {
        return null;
    }
}
