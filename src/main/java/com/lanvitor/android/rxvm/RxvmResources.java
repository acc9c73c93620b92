/*
 * Exposes the library's R string ids as constants, so ResultSubscriber can reference the error
 * messages through one class.
 */
package com.lanvitor.android.rxvm;

// String resource ids used for error messages.
public final class RxvmResources {
    public final static class StringIds {
        public final static int app_name = R.string.app_name;

        public final static int rxmvvm_no_net = R.string.rxmvvm_no_net;
        public final static int rxmvvm_server_error = R.string.rxmvvm_server_error;
        public final static int rxmvvm_server_timeout = R.string.rxmvvm_server_timeout;
    }
}
