/*
 * Reads two entries from the map once, in the constructor, and keeps them read-only; a null map or
 * a missing key leaves the value null.
 */
package com.lanvitor.apps.destiny.pay.data.dto;

import java.util.Map;

/**
 * The result map the Alipay SDK answers a payment with: its status ("9000" paid, "6001"
 * cancelled) and the signed result text.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
