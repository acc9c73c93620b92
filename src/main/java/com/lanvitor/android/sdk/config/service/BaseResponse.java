/*
 * Wraps a config-centre response; callers unwrap the payload with getData.
 */
package com.lanvitor.android.sdk.config.service;

/**
 * The config centre's envelope; only its data is read.
 */
public class BaseResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
