/*
 * Maps a hot search word and its URL onto a CarSearchVO, copying word into searchName and url
 * unchanged.
 */
package com.lanvitor.jupiter.mall.data.dto;

import com.lanvitor.jupiter.mall.data.vo.CarSearchVO;

import retrofit2.ext.Transformable;

public class HotSearchWordsDTO implements Transformable<CarSearchVO> {
    public String word;
    public String url;

    @Override
    public CarSearchVO transform() {
        CarSearchVO vo = new CarSearchVO();
        vo.searchName = word;
        vo.url = url;
        return vo;
    }
}
