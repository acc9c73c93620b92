/*
 * Copies the fit flag and tip text of a city-check response into a HasCityShopVO, field for field.
 */
package com.lanvitor.citypicker.data.dto;

import com.lanvitor.citypicker.data.vo.HasCityShopVO;

import retrofit2.ext.Transformable;

public final class HasCityShopDTO implements Transformable<HasCityShopVO> {

    public boolean fit;

    public String tip;

    @Override
    public HasCityShopVO transform() {
        HasCityShopVO vo = new HasCityShopVO();
        vo.fit = fit;
        vo.tip = tip;
        return vo;
    }
}
