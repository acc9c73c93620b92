package com.lanvitor.android.sdk.network;

import com.logging.core.DefaultLogAdapter;
import com.logging.core.LogFacade;

/**
 * Holds one process-wide NetworkInterface; setup must run before getNetworkInterface, which throws
 * until then.
 */
public final class NetworkSDK {

    private static volatile NetworkInterface sNetworkInterface;
    private static volatile boolean isSetup = false;

    @SuppressWarnings("unused")
    public static void setup(NetworkInterface networkInterface) {
        // Only the first successful call takes effect; later calls are ignored, even with a
        // different interface.
        if (!isSetup) {
            // A null argument throws only while setup has not happened yet.
            if (networkInterface == null) {
                throw new IllegalArgumentException("The NetworkInterface should be set");
            }
            if (sNetworkInterface == null) {
                isSetup = true;
                sNetworkInterface = networkInterface;
                LogFacade.addAdapter(new DefaultLogAdapter());//初始化日志组件
            }
        }
    }

    @SuppressWarnings("unused")
    public static NetworkInterface getNetworkInterface() {
        // Throws IllegalArgumentException rather than returning null when setup was never called.
        if (sNetworkInterface == null) {
            throw new IllegalArgumentException("The NetworkInterface should be set");
        }
        return sNetworkInterface;
    }
}
