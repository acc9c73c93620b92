/*
 * Event describing a city the user picked: a display name kept apart from the formal city name,
 * plus city and province codes.
 */
package com.lanvitor.jupiter.mall.data.event;

public class UserPickCityEvent {

    public String showCityName;
    public String cityName;
    public String cityCode;
    public String provinceCode;

    public UserPickCityEvent(String showCityName, String cityName, String cityCode, String provinceCode) {
        this.showCityName = showCityName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.provinceCode = provinceCode;
    }
}
