/*
 * hotCities is a single AreaVO, while areas is a list of them.
 */
package com.lanvitor.citypicker.data.vo;

import com.lanvitor.jupiter.mine.data.vo.AreaVO;

import java.util.List;

/**
 * The provinces with their cities, and the hot cities as one group, loaded together.
 */
public class AreaHotCityVO {
    public List<AreaVO> areas;
    public AreaVO hotCities;
}
