/*
 * Stand-in for the AMap location SDK's AMapLocationClient (a maps SDK, not to be had here). There
 * is no location engine behind it: a started client reports, once, that it got no fix.
 */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    /** The SDK's code for a location that failed for want of a location source. */
    private static final int ERROR_NO_SOURCE = 4;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(ERROR_NO_SOURCE, "no location engine"));
        }
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}
