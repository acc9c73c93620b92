/*
 * Converts a nearby-cities car block into a SurroundCityCarVO. The city list and type pass through
 * unchanged. The car list is filtered, and each kept car is transformed and given a picture list
 * built from its series images.
 */
package com.lanvitor.jupiter.mall.data.dto;

import android.text.TextUtils;

import com.lanvitor.jupiter.mall.data.vo.CarPictureVO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.SurroundCityCarVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * 周边城市车辆bean(年度销售等)
 */

public class SurroundCityCarDTO implements Transformable<SurroundCityCarVO> {

    private List<CarDTO.CarItem> carListViews;
    private List<CityDTO> cityList;
    private String type;

    public List<CarDTO.CarItem> getCarListViews() {
        return carListViews;
    }

    public void setCarListViews(List<CarDTO.CarItem> carListViews) {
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


    @Override
    public SurroundCityCarVO transform() {
        SurroundCityCarVO vo = new SurroundCityCarVO();
        vo.setCityList(cityList);
        vo.setType(type);

        List<CarVO> list = new ArrayList<>();
        // A null carListViews still yields an empty, non-null list on the VO.
        if (carListViews != null) {
            for (CarDTO.CarItem car : carListViews) {
                // Only non-null entries whose type is exactly "car" are kept, and each kept car is
                // marked with itemType 1. Any other type is dropped.
                if (car != null && TextUtils.equals("car", car.type)) {
                    CarVO carVO = car.transform();
                    carVO.itemType = 1;

                    // Each series image url becomes a CarPictureVO with no video, in the same
                    // order as the urls.
                    carVO.carPictureVOS = new ArrayList<>();
                    if (carVO.seriesImgs != null) {
                        for (String seriesImg : car.seriesImgs) {
                            carVO.carPictureVOS.add(new CarPictureVO(seriesImg, null));
                        }
                    }

                    list.add(carVO);
                }
            }
        }
        vo.setCarListViews(list);

        return vo;
    }
}
