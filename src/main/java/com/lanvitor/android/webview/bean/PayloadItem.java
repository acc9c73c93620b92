/*
 * Holds the payload map given through injectPayloadData; the field is transient, so Gson and Java
 * serialization leave it out.
 */
package com.lanvitor.android.webview.bean;

import java.util.Map;

/** A bridge value that also keeps the page's whole payload. */
public class PayloadItem {

    private transient Map<Object, Object> payloadData;

    public void injectPayloadData(Map<Object, Object> payloadData) {
        this.payloadData = payloadData;
    }
}
