/*
 * Names the failure kinds of a location request and lets each carry a numeric code and a message.
 */
package com.lanvitor.android.sdk.gps;

/**
 * Why a location request failed; an AMap error carries the SDK's own code and text.
 */
public enum LocationError {
    NOT_INIT,
    ORI_LOC_TIMEOUT,
    NO_LOCATION_INFO,
    AMAP_SDK_ERROR,
    PERMISSION_ACCESS_FINE_LOCATION,
    PERMISSION_ACCESS_COARSE_LOCATION,
    PERMISSION_WRITE_EXTERNAL_STORAGE,
    PERMISSION_READ_EXTERNAL_STORAGE,
    PERMISSION_READ_PHONE_STATE;

    /**
     * Enum constants are single shared instances, so setCode and setMsg change the state that
     * every holder of that constant sees. Until they are set, toString gives, for example,
     * "NOT_INIT(0, null)".
     */
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return name() + "(" + code + ", " + msg + ")";
    }
}
