/*
 * Stand-in for the AMap location SDK's AMapLocationListener (a maps SDK, not to be had here).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
