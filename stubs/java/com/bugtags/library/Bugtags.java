/*
 * Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library, not served by any registry here).
 * Nothing is sent anywhere: reports and logs go to the Android log, page hooks do nothing.
 */
package com.bugtags.library;

import android.app.Activity;
import android.util.Log;

public final class Bugtags {

    private static final String TAG = "Bugtags";

    private Bugtags() {
    }

    public static void sendException(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    public static void sendFeedback(String feedback) {
        Log.i(TAG, "feedback: " + feedback);
    }

    public static void setUserData(String key, String value) {
        Log.i(TAG, "user data: " + key + "=" + value);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
