/*
 * Wraps a title row for the mixed car list, storing a block type and that block's cities. It
 * answers the CarListItem queries with fixed values, except the id, which is the type.
 */
package com.lanvitor.jupiter.mall.data.vo;

import com.lanvitor.jupiter.mall.data.dto.CityDTO;

import java.util.List;

/**
 * The title row above the cars appended after the list (surround cities, may-like, help-to-sell):
 * its type and, for surround cities, the cities those cars come from.
 */
public class CarListTitleVO implements CarListItem {

    private List<CityDTO> cityList;
    private String type;

    public CarListTitleVO(List<CityDTO> cityList, String type) {
        this.cityList = cityList;
        this.type = type;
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

    @Override
    public int getItemType() {
        // Every instance reports TYPE_LOCAL_TITLE whatever its type string, so one row layout
        // serves all three blocks.
        return TYPE_LOCAL_TITLE;
    }

    @Override
    public int getRecyItemType() {
        return getItemType();
    }

    @Override
    public String getBizcode() {
        // A title row has no biz code; it returns null here, as getRequestId does, and getObType
        // returns 0.
        return null;
    }

    @Override
    public String getObId() {
        return type;
    }

    @Override
    public int getObType() {
        return 0;
    }

    @Override
    public String getRequestId() {
        return null;
    }
}
