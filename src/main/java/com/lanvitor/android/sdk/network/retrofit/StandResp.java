package com.lanvitor.android.sdk.network.retrofit;

/**
 * Standard envelope whose code is a String.
 */
public class StandResp<T> extends StandResponse<String, T> {
}
