/*
 * Maps a menu response list into CarListMenuVO entries, one per ItemBean in order, and returns an
 * empty list when the response list is null.
 */
package com.lanvitor.jupiter.mall.data.dto;

import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public class CarListMenuDTO implements Transformable<List<CarListMenuVO>> {

    public List<ItemBean> list;

    @Override
    public List<CarListMenuVO> transform() {
        List<CarListMenuVO> list = new ArrayList<>();
        if (this.list != null) {
            for (ItemBean bean :
                    this.list) {
                list.add(bean.transform());
            }
        }
        return list;
    }

    public static class ItemBean implements Transformable<CarListMenuVO> {
        public String showName;
        public String code;
        public String value;
        public int itemType;

        @Override
        public CarListMenuVO transform() {
            CarListMenuVO carListMenuVO = new CarListMenuVO();
            carListMenuVO.showName = showName;
            carListMenuVO.value = value;
            carListMenuVO.code = code;
            // itemType is 1 only when value is exactly filter and 0 otherwise; a null value gives
            // 0 without a NullPointerException, and the incoming itemType field is ignored.
            carListMenuVO.itemType = (value != null && value.equals("filter")) ? 1 : 0;
            return carListMenuVO;
        }
    }
}
