/*
 * Holds a city's name and code as two independent strings that stay null until set; nothing checks
 * that they match.
 */
package com.lanvitor.jupiter.mall.data.dto;

/**
 * A city the server names: its name and code (the around-city block).
 */
public class CityDTO {

    private String cityName;
    /**
     * Kept as text and never parsed here.
     */
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
