package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for Bugtags' HTTP instrumentation (its build plugin wraps each openConnection() call
 * to watch the traffic). The SDK is not served here: the connection is handed back unwatched.
 */
public final class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
