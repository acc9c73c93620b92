/*
 * Android string resource ids that RxSubscriber passes to Context.getString to build its
 * no-network, timeout and server-error messages.
 */
package com.lanvitor.android.rxvm2;

public final class ResourceIds {

    public static final class StringIds {

        public static final int app_name = 0x7f0f002a;

        public static final int rxmvvm_no_net;

        public static final int rxmvvm_server_error;

        public static final int rxmvvm_server_timeout;

        static {
            rxmvvm_no_net = 0x7f0f02e2;
            rxmvvm_server_error = 0x7f0f02e3;
            rxmvvm_server_timeout = 0x7f0f02e4;
        }

    }
}
