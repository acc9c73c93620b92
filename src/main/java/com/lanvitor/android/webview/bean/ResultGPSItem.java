/*
 * Location answer set once by the constructor; longitude and latitude are kept as strings, like
 * the city and province.
 */
package com.lanvitor.android.webview.bean;

public class ResultGPSItem {

    private String city;
    private String province;
    private String lng;
    private String lat;

    public ResultGPSItem(String city, String province, String lng, String lat) {
        this.city = city;
        this.province = province;
        this.lng = lng;
        this.lat = lat;
    }
}
