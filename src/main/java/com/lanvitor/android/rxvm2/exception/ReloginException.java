/*
 * An exception for an expired login whose message always starts with a fixed login-expired notice.
 */
package com.lanvitor.android.rxvm2.exception;

import com.lanvitor.android.rxvm2.RxVMConfig;

public class ReloginException extends Exception {

    public ReloginException() {
        super("登录过期, 请重新登录!");
    }

    public ReloginException(String message) {
        // The caller's text follows RxVMConfig.separator; a null message is appended as "null".
        super("登录过期, 请重新登录!" + RxVMConfig.separator + message);
    }
}
