/*
 * Event describing a city switch for the shop list, with province, city and area codes, a city
 * name and coordinates, all as strings.
 */
package com.lanvitor.jupiter.mall.data.event;

public class ShopListSwitchCityEvent {

    public String cityName;
    public String cityCode;
    public String longitude;
    public String latitude;
    public String areaCode;
    public String provinceCode;


    /**
     * The argument order differs from the field order: provinceCode comes first, and areaCode
     * comes before longitude and latitude.
     */
    public ShopListSwitchCityEvent(String provinceCode, String cityName, String cityCode, String areaCode, String longitude, String latitude) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.longitude = longitude;
        this.latitude = latitude;
        this.areaCode = areaCode;
        this.provinceCode = provinceCode;
    }
}
