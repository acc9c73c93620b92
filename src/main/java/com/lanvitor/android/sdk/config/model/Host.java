/*
 * Holds one key and value pair, filled by deserialisation since it has no setters.
 */
package com.lanvitor.android.sdk.config.model;

/**
 * One host entry of an environment: host key and base URL.
 */
public class Host {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
