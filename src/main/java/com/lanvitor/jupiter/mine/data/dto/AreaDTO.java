/*
 * Maps a server area node to an AreaVO, copying name, code and first letter, and flattens its
 * direct children into levelList. Only one level of nesting survives, because each child is copied
 * without its own list.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.AreaVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public final class AreaDTO implements Transformable<AreaVO> {
    public String name;
    public String code;
    public List<AreaDTO> list;
    public String firstLetter;
    @Override
    public AreaVO transform() {
        AreaVO areaVO = new AreaVO();
        areaVO.name = this.name;
        areaVO.code = this.code;
        areaVO.firstLetter = this.firstLetter;
        // When list is null or empty, levelList is never assigned, so the VO keeps whatever
        // default AreaVO gives it.
        if (this.list != null && this.list.size() > 0){
            areaVO.levelList = new ArrayList<>();
            for (AreaDTO parentList : this.list) {
                // paresAreaInfo copies only name, code and firstLetter. For a province that holds
                // cities that hold districts, the result has the province plus its cities, and the
                // district lists are dropped.
                AreaVO vo = paresAreaInfo(parentList);
                areaVO.levelList.add(vo);

            }

        }
        return areaVO;
    }

    private AreaVO paresAreaInfo(AreaDTO parentList) {
        AreaVO vo =new AreaVO();
        vo.name = parentList.name;
        vo.code = parentList.code;
        vo.firstLetter = parentList.firstLetter;
        return vo;
    }
}
