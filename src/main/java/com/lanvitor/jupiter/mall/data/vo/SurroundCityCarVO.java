/*
 * Bundles one block of cars for the list with the cities they come from and the block's type
 * string, as stored fields with getters and setters.
 */
package com.lanvitor.jupiter.mall.data.vo;

import com.lanvitor.jupiter.mall.data.dto.CityDTO;

import java.util.List;

/**
 * The cars of the cities around the chosen one, those cities, and the kind of block
 * (SURROUND_CITY, MAYLIKE or HELP_TO_SELL).
 */
public class SurroundCityCarVO {
    private List<CarVO> carListViews;
    private List<CityDTO> cityList;
    /**
     * The type is free text; nothing here limits it to the three kinds.
     */
    private String type;

    public List<CarVO> getCarListViews() {
        return carListViews;
    }

    public void setCarListViews(List<CarVO> carListViews) {
        this.carListViews = carListViews;
    }

    public List<CityDTO> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityDTO> cityList) {
        this.cityList = cityList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
