/*
 * A plain holder with two public fields and no behaviour.
 */
package com.lanvitor.networkplugin.data;

/**
 * One parameter of a query string or a form body.
 */
public class HttpKeyValue {
    public String key;
    public String value;
}
