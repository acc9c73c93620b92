/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served here): the intent actions and the
 * extra key its broadcasts carry, as the app's receivers read them. No push service runs: init only
 * logs, and stopping or resuming push keeps the switch the app reads back.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Log.i(TAG, "no push service here (debug " + debugMode + ")");
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Only logs in this stub; the JPush SDK clears the notifications it has shown.
     */
    public static void clearAllNotifications(Context context) {
        Log.i(TAG, "no notifications shown here");
    }
}
