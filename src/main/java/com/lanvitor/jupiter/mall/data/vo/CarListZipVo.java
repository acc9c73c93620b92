/*
 * Pairs a car DTO with a list of hot brand items so both results travel together as one object;
 * the getters hand back exactly the references that were set.
 */
package com.lanvitor.jupiter.mall.data.vo;

import com.lanvitor.jupiter.mall.data.dto.CarDTO;

import java.util.List;

public class CarListZipVo {
    private CarDTO carDTO;
    private List<HotBrandVo> hotBrandVoList;

    public CarDTO getCarDTO() {
        return carDTO;
    }

    public void setCarDTO(CarDTO carDTO) {
        this.carDTO = carDTO;
    }

    public List<HotBrandVo> getHotBrandVoList() {
        return hotBrandVoList;
    }

    public void setHotBrandVoList(List<HotBrandVo> hotBrandVoList) {
        this.hotBrandVoList = hotBrandVoList;
    }
}
