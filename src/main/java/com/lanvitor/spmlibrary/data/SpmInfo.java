/*
 * Holds the fixed inputs for one spm report: spm, udid, channel, app name and a longitude/latitude
 * pair, all set only through the constructors.
 */
package com.lanvitor.spmlibrary.data;

public class SpmInfo {

    private String spm;

    private String udid;

    private String channel;

    private String appName;

    private double lng = 0;

    private double lat = 0;

    public SpmInfo(String spm, String udid, String channel, String appName) {
       // Without coordinates, lng and lat are sent as 0, the same as the field defaults.
       this(spm, udid, channel, appName, 0, 0);
    }

    public SpmInfo(String spm, String udid, String channel, String appName, double lng, double lat) {
        this.spm = spm;
        this.udid = udid;
        this.channel = channel;
        this.appName = appName;
        this.lng = lng;
        this.lat = lat;
    }

    public String getSpm() {
        return spm;
    }

    public String getUdid() {
        return udid;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
