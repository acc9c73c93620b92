/*
 * Parses the map once, in the constructor, and only exposes getters afterwards. A null map leaves
 * every field null, and an empty result keeps the three top-level values but no parsed ones.
 */
package com.lanvitor.jupiter.login.data.dto;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map an Alipay authorisation answers: "resultStatus", "memo", and "result", an
 * "a=b&amp;c=d" string holding result_code, auth_code, user_id and alipay_open_id. With
 * removeBrackets, quotes around the values are dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String userId;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Splits on & and then on the first = only, so a value may itself contain =; pairs without
        // = are skipped, unknown keys are ignored, and a repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Removes every double quote, not just a surrounding pair; e.g. auth_code="A1"
                // gives A1.
                value = value.replace("\"", "");
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                userId = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    @Override
    public String toString() {
        // Shows only the raw fields, not the parsed ones.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
