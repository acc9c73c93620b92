/*
 * A plain holder with public fields. The capture list subtracts startTime from endTime to show
 * each call's duration in milliseconds.
 */
package com.lanvitor.networkplugin.data;

/**
 * One captured HTTP call: its times, request and response, the host app that made it, and the
 * error met while reading the response.
 */
public class NetRecord {
    public long startTime;
    public long endTime;
    public String url;
    public String method;
    public String requestHeaders;
    public String requestBody;
    public String responseHeaders;
    public String responseBody;
    public String host;
    public Throwable error;
}
