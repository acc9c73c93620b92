/*
 * Flattens plate-city groups into one PlateVO list. Each group's cities become PlateVOs and are
 * appended in group order, then in city order within the group.
 */
package com.lanvitor.citypicker.data.dto;

import com.lanvitor.citypicker.data.vo.PlateVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public class PlateDTO implements Transformable<List<PlateVO>> {

    public List<PlateCityTypeDTO> list;

    @Override
    public List<PlateVO> transform() {
        List<PlateVO> plateVOs = new ArrayList<>();
        // Example: groups [[c1,c2],[c3]] give [vo(c1), vo(c2), vo(c3)]; the group boundaries are
        // not kept.
        for (PlateCityTypeDTO plateCityTypeDTO : list) {
            plateVOs.addAll(plateCityTypeDTO.transform());
        }
        return plateVOs;
    }

    private final class PlateCityTypeDTO implements Transformable<List<PlateVO>> {
        public List<PlateCityItemDTO> cities;

        @Override
        public List<PlateVO> transform() {
            List<PlateVO> plateVOs = new ArrayList<>();
            for (PlateCityItemDTO city : cities) {
                // PlateVO is built from the two names only, with the sale-city name first and the
                // plate-city name second.
                plateVOs.add(new PlateVO(city.saleCityName, city.plateCityName));
            }
            return plateVOs;
        }
    }

    private final class PlateCityItemDTO {
        public String saleCityCode;
        public String saleCityName;
        public String plateCityCode;
        public String plateCityName;
    }
}
