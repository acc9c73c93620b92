/*
 * Stand-in for the AMap location SDK's AMapLocation (a maps SDK, not to be had here): one fix, or
 * an error code with its text when there is none.
 */
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getCity() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public double getAltitude() {
        return 0;
    }

    public float getAccuracy() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }
}
