/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption (a maps SDK, not to be had here):
 * the mode and interval a client is asked to locate with; the stand-in client has no engine to
 * pass them to.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setInterval(long interval) {
    }
}
