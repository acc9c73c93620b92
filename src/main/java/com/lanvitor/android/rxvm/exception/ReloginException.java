/*
 * Exception meaning the session must be re-established; any detail follows the fixed text after
 * RxVMConfig.separator.
 */
package com.lanvitor.android.rxvm.exception;

import com.lanvitor.android.rxvm.RxVMConfig;

/**
 * 需要重新登录异常
 * 
 */
public class ReloginException extends Exception {

    public ReloginException() {
        super("登录过期, 请重新登录!");
    }

    public ReloginException(String detail) {
        super("登录过期, 请重新登录!" + RxVMConfig.separator + detail);
    }

}
