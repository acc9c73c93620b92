/*
 * Gson-filled reply envelope with read-only getters; the code's type is a parameter so that String
 * and numeric codes share one shape.
 */
package com.lanvitor.android.sdk.network.retrofit;

/**
 * Standard envelope {success, code, msg, data}; C is the type the server gives the code.
 */
public class StandResponse<C, T> {
    private boolean success;
    private C code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public C getCode() {
        return code;
    }

    /**
     * The JSON field is msg even though the getter is named getMessage.
     */
    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
