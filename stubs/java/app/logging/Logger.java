/*
 * Stand-in for an in-house log helper that has no file in the tree and no registry serves: the
 * chat's debug lines and errors go to the platform log.
 */
package app.logging;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Chat";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
