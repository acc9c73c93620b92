/*
 * Flattens city groups from a V5 response into one AreaVO list, keeping group order and then city
 * order within each group. Only each city's code and name are carried over; the grouping itself is
 * lost.
 */
package com.lanvitor.citypicker.data.dto;

import com.lanvitor.jupiter.mine.data.vo.AreaVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public class V5CityDTO implements Transformable<List<AreaVO>> {

    public List<V5CityTypeDTO> list;

    @Override
    public List<AreaVO> transform() {
        List<AreaVO> areaVOs = new ArrayList<>();
        for (V5CityTypeDTO v5CityTypeDTO : list) {
            areaVOs.addAll(v5CityTypeDTO.transform());
        }
        return areaVOs;
    }

    private final class V5CityTypeDTO implements Transformable<List<AreaVO>> {
        public List<V5CityItemDTO> cities;

        @Override
        public List<AreaVO> transform() {
            List<AreaVO> areaVOs = new ArrayList<>();
            for (V5CityItemDTO city : cities) {
                // The AreaVO constructor takes name before code, the reverse of the field order in
                // V5CityItemDTO.
                areaVOs.add(new AreaVO(city.name, city.code));
            }
            return areaVOs;
        }
    }

    private final class V5CityItemDTO {
        public String code;
        public String name;
    }
}
