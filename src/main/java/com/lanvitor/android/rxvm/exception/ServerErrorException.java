/*
 * Checked exception carrying a server-side failure message, or none when built without arguments.
 */
package com.lanvitor.android.rxvm.exception;

/**
 * 服务器返回错误异常
 * 
 */
public class ServerErrorException extends Exception {
    
    public ServerErrorException() {
    }

    public ServerErrorException(String message) {
        super(message);
    }
}
