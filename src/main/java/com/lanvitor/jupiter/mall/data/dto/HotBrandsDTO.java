/*
 * Converts one brand's entry in the hot-brands response into view objects. transform turns each
 * series card into a HotBrandVo through SeriesCardsBean.transform, then stamps the brand's name
 * and code onto it. Every item in the resulting list therefore carries both series and brand data.
 */
package com.lanvitor.jupiter.mall.data.dto;

import com.lanvitor.jupiter.mall.data.vo.HotBrandVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * 热门品牌列表的DTO
 */

public class HotBrandsDTO implements Transformable<List<HotBrandVo>> {
    private String brandCode;  //品牌code
    private String brandName;   //品牌名称
    private List<SeriesCardsBean> seriesCards;   //热门车系

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<SeriesCardsBean> getSeriesCards() {
        return seriesCards;
    }

    public void setSeriesCards(List<SeriesCardsBean> seriesCards) {
        this.seriesCards = seriesCards;
    }

    @Override
    public List<HotBrandVo> transform() {
        // A new list is built on each call, and it is empty rather than null when seriesCards is
        // null or empty.
        List<HotBrandVo> list = new ArrayList<>();
        if(seriesCards != null){
            for(SeriesCardsBean seriesCardsBean : seriesCards){
                HotBrandVo vo = seriesCardsBean.transform();
                // The brand fields are set after the card's own transform, which fills only the
                // series fields, so each VO ends up holding both.
                vo.setBrandName(brandName);
                vo.setBrandCode(brandCode);
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * One hot series under the brand. Its transform copies the four series fields into a new
     * HotBrandVo and leaves the brand fields for the outer class to set.
     */
    public static class SeriesCardsBean implements Transformable<HotBrandVo> {

        private int carNum;   //车系个数
        private String seriesCode;    //车系Code
        private String seriesImageUrl;  //车系图片地址
        private String seriesName;   //车系名称

        public int getCarNum() {
            return carNum;
        }

        public void setCarNum(int carNum) {
            this.carNum = carNum;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public String getSeriesImageUrl() {
            return seriesImageUrl;
        }

        public void setSeriesImageUrl(String seriesImageUrl) {
            this.seriesImageUrl = seriesImageUrl;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        @Override
        public HotBrandVo transform() {
            HotBrandVo vo = new HotBrandVo();
            vo.setSeriesCode(this.seriesCode);
            vo.setSeriesName(this.seriesName);
            vo.setCarNum(this.carNum);
            vo.setSeriesImageUrl(this.seriesImageUrl);
            return vo;
        }
    }
}
