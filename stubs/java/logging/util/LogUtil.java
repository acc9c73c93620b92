/*
 * Stand-in for an in-house log helper that has no file in the tree and no registry serves: the
 * chat client's HTTP log lines go to the platform log.
 */
package logging.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String message) {
        Log.d("IM", message);
    }
}
