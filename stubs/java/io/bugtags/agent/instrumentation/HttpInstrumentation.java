package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the Bugtags agent's URLConnection instrumentation (not served by any registry):
 * hands the connection back as it is, and records nothing.
 */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
