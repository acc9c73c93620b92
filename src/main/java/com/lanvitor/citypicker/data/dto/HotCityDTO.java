/*
 * Turns a list of hot cities into one AreaVO group. The group gets itemType 1 and a fixed name,
 * and each City becomes a child holding its code and name, in list order.
 */
package com.lanvitor.citypicker.data.dto;

import com.lanvitor.jupiter.mine.data.vo.AreaVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public class HotCityDTO implements Transformable<AreaVO> {

    /**
     * Starts as an empty list, so with no cities transform returns a group whose levelList is
     * empty.
     */
    public List<City> list = new ArrayList<>();

    @Override
    public AreaVO transform() {
        AreaVO vo = new AreaVO();
        vo.itemType = 1;
        vo.levelList = new ArrayList<>();
        vo.name = "暂无";

        for (City city : list) {
            vo.levelList.add(city.transform());
        }

        return vo;
    }

    public static class City implements Transformable<AreaVO> {
        public String cityCode = "";
        public String cityName = "";

        @Override public AreaVO transform() {
            AreaVO vo = new AreaVO();
            vo.code = cityCode;
            vo.name = cityName;
            return vo;
        }
    }

}
