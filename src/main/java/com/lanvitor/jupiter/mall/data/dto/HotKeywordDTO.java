/*
 * Carries one hot search keyword with the full set of car filter conditions it applies, and
 * transform converts it to a HotKeywordVO. Each filter code and its display name go into the VO's
 * searchParams under a key equal to the field name. For example, key "fuelType" holds the fuelType
 * value. The id, hotSearchWord, jumpLink and jumpType fields are copied as plain VO fields
 * instead.
 */
package com.lanvitor.jupiter.mall.data.dto;

import com.lanvitor.jupiter.mall.data.vo.HotKeywordVO;

import retrofit2.ext.Transformable;

public class HotKeywordDTO implements Transformable<HotKeywordVO> {
    public String brandCode;
    public String brandName;
    public String seriesCode;
    public String seriesName;
    public String price;
    public String priceName;
    public String modelCode;
    public String modelName;
    /**
     * Unlike the other filter fields, these two default to an empty string, so an unset sort
     * reaches searchParams as "" rather than null.
     */
    public String sort = "";
    public String sortName = "";

    //以下三个用于确定定位
    public String cityCode;
    public String cityName;
    public String provinceCode;
    //车辆属性查询条件拓展

    public String bodyColor; //车身颜色

    public String bodyColorName; //车身颜色名称

    public String carModel; //车辆型号

    public String carModelName; //车辆型号名称

    public String emissionStandard; //排放标准

    public String emissionStandardName;//排放标准 名称

    public String fuelType; //燃料类型

    public String fuelTypeName; //燃料类型名称

    public String seatingCapacity; //座位数

    public String seatingCapacityName; //座位数名称

    public String country; //产地

    public String countryName; //产地名称

    public String drivingMode; //驱动方式

    public String drivingModeName; //驱动方式名称

    public String carAge; //车龄

    public String carAgeName; //车龄名称

    public String displacement; //排量

    public String displacementName; //排量名称

    public String gearboxType; //变速器

    public String gearboxTypeName; //变速器名称

    public String mileage; //里程

    public String mileageName; //里程名称

    /**
     * Being an int, the keyword id stays at the default 0 when it is never set.
     */
    public int id; //热搜词的id
    public String hotSearchWord; //热搜热搜词显示

    public String jumpLink; //跳转路径

    public String jumpType; //跳转类型： NONE无跳转，LINK超链接跳转，CONDITION带给筛选条件跳转

    @Override
    public HotKeywordVO transform() {
        // Each call builds a new VO, and every key below is written whether or not its field is
        // set.
        HotKeywordVO vo = new HotKeywordVO();
        // Brand, series, price, model, sort and location conditions come first, each code paired
        // with its display name.
        vo.searchParams.put("brandCode", this.brandCode);
        vo.searchParams.put("brandName", this.brandName);
        vo.searchParams.put("seriesCode", this.seriesCode);
        vo.searchParams.put("seriesName", this.seriesName);
        vo.searchParams.put("price", this.price);
        vo.searchParams.put("priceName", this.priceName);
        vo.searchParams.put("modelCode", this.modelCode);
        vo.searchParams.put("modelName", this.modelName);
        vo.searchParams.put("sort", this.sort);
        vo.searchParams.put("sortName", this.sortName);
        vo.searchParams.put("cityCode", this.cityCode);
        vo.searchParams.put("cityName", this.cityName);
        vo.searchParams.put("provinceCode", this.provinceCode);

        // The extended vehicle-attribute conditions follow, again as code and name pairs keyed by
        // field name.
        vo.searchParams.put("bodyColor", this.bodyColor);
        vo.searchParams.put("bodyColorName", this.bodyColorName);
        vo.searchParams.put("carModel", this.carModel);
        vo.searchParams.put("carModelName", this.carModelName);
        vo.searchParams.put("emissionStandard", this.emissionStandard);
        vo.searchParams.put("emissionStandardName", this.emissionStandardName);
        vo.searchParams.put("fuelType", this.fuelType);
        vo.searchParams.put("fuelTypeName", this.fuelTypeName);
        vo.searchParams.put("seatingCapacity", this.seatingCapacity);
        vo.searchParams.put("seatingCapacityName", this.seatingCapacityName);
        vo.searchParams.put("country", this.country);
        vo.searchParams.put("countryName", this.countryName);
        vo.searchParams.put("drivingMode", this.drivingMode);
        vo.searchParams.put("drivingModeName", this.drivingModeName);
        vo.searchParams.put("carAge", this.carAge);
        vo.searchParams.put("carAgeName", this.carAgeName);

        vo.searchParams.put("displacement", this.displacement);
        vo.searchParams.put("displacementName", this.displacementName);
        vo.searchParams.put("gearboxType", this.gearboxType);
        vo.searchParams.put("gearboxTypeName", this.gearboxTypeName);
        vo.searchParams.put("mileageName", this.mileageName);
        vo.searchParams.put("mileage", this.mileage);

        // The keyword's own identity and jump target stay outside searchParams as direct VO
        // fields.
        vo.id = this.id;
        vo.hotSearchWord = this.hotSearchWord;
        vo.jumpLink = this.jumpLink;
        vo.jumpType = this.jumpType;
        return vo;
    }
}
