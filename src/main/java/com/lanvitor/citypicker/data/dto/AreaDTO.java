/*
 * Maps a region node from a response into an AreaVO with its name and code plus one level of
 * children. The children keep only name and code, so anything nested below them is dropped.
 */
package com.lanvitor.citypicker.data.dto;

import com.lanvitor.jupiter.mine.data.vo.AreaVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public class AreaDTO implements Transformable<AreaVO> {
    public String code;
    public String name;
    public List<AreaDTO> list;

    @Override
    public AreaVO transform() {
        AreaVO areaVO = new AreaVO();
        areaVO.name = name;
        areaVO.code = code;
        // levelList is set only when children exist; a null or empty list leaves it at AreaVO's
        // default.
        if (list != null && list.size() > 0) {
            areaVO.levelList = new ArrayList<>();
            for (AreaDTO areaInfo : list) {
                AreaVO item = paresAreaInfo(areaInfo);
                areaVO.levelList.add(item);
            }
        }
        return areaVO;
    }

    private AreaVO paresAreaInfo(AreaDTO item) {
        AreaVO vo = new AreaVO();
        vo.name = item.name;
        vo.code = item.code;

        return vo;
    }
}
