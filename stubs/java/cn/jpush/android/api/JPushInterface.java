/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served here): the intent actions and the
 * extra key its broadcasts carry, as the app's receivers read them. No push service runs.
 */
package cn.jpush.android.api;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
