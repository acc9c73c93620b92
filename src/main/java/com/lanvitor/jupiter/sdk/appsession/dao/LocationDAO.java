/*
 * Serializable holder of a place: city, province and area names, the doubles lat and lnt, and a
 * date as a long. Area name and date can be set here but have no getters, and the two doubles stay
 * 0.0 until they are set.
 */
package com.lanvitor.jupiter.sdk.appsession.dao;

import java.io.Serializable;

/**
 * The user's last known place, as the location route reports it, and when it was taken.
 */
public final class LocationDAO implements Serializable {

    private String cityName;
    private String provinceName;
    private double lat;
    private double lnt;
    private String areaName;
    private long date;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLnt() {
        return lnt;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
