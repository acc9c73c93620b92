/*
 * Handles JPush broadcasts passed on through the push SDK's receiver interface. The interceptor
 * hook always returns false. The message hook logs each non-null bundle at debug level and acts
 * only on the notification-opened action, which it routes to msgReceiver/handlePushClick with the
 * extra message. Registration, custom message and notification-received actions are matched but
 * have no handling. extrasToString flattens the bundle into one string for that log and expands
 * the JSON extra into its top-level keys.
 */
package com.lanvitor.jupiter.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.fengche.sdk.scjpush.SCJPushReceiverAction;

import java.util.Iterator;

import org.json.JSONObject;

public class JPushMessageReceiver implements SCJPushReceiverAction {

    /**
     * The log tag is the simple class name.
     */
    private static final String logTag = JPushMessageReceiver.class.getSimpleName();

    @Override
    public boolean OnJPushInterceptor(Context context, Intent intent) {
        return false;
    }

    @Override
    public void onJPushMsgReceiver(Context context, String action, @Nullable Bundle bundle) {
        if (bundle != null) {
            DestinyLog.debug(logTag, "[MyReceiver] onReceive - " + action + ", extras: " + extrasToString(bundle));
            // The extra is read before the branch, but only the notification-opened case uses it,
            // and it is null when the bundle lacks the key.
            String extraMsg = bundle.getString("cn.jpush.android.EXTRA");
            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {//  "JPush用户注册"
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {//  "接收到推送下来的通知"
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {//  "用户点击打开了通知"
                // This is the same route and parameter that JpushOpenActivityAction uses.
                RouteRequest.create("msgReceiver", "handlePushClick")
                        .addParam("msg", extraMsg)
                        .execute(context);
            }
        }
    }

    // 将所有的 intent extra 数据拼成字符串
    private static String extrasToString(Bundle bundle) {
        // Each key goes on its own line, which starts with a newline.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag are stored as int and boolean, so they
            // are read with the typed getters, and other keys are read as strings.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra is logged as info and skipped without adding a line.
                if (bundle.getString("cn.jpush.android.EXTRA", "").isEmpty()) {
                    DestinyLog.info(logTag, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes one line, so an extra of {"a":1} adds
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String json_key = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                json_key + " - " + json.optString(json_key) + "]");
                    }
                } catch (Exception e) {
                    // Invalid JSON fails in the constructor, so this key adds no lines, and the
                    // loop goes on with the next key.
                    DestinyLog.error(logTag, "Get message extra JSON errorMsg!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
