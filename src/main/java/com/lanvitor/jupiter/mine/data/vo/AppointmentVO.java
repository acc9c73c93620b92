package com.lanvitor.jupiter.mine.data.vo;

/**
 * Plain data holder with public fields and no logic. type takes CAR_TYPE_* values and carStatus
 * takes CAR_STATUS_* values. Each pair of constants uses 1 and 2, except the shop pair, which uses
 * 0 and 1.
 */
public final class AppointmentVO {
    /** 新车 **/
    public static final int CAR_TYPE_NEW = 1;
    /** 二手车 **/
    public static final int CAR_TYPE_SECOND_HAND = 2;
    /** 车辆状态正常 **/
    public static final int CAR_STATUS_NORMAL = 1;
    /** 车辆状态已售 **/
    public static final int CAR_STATUS_SOLD_OUT = 2;

    /** 门店已上架 **/
    public static final int SHOP_STATUS_SHELVES = 0;
    /** 门店已下架 **/
    public static final int SHOP_STATUS_SOLD_OUT = 1;

    /**
     * type : 2
     * brandCode : 1738
     * brandName : 本田
     * seriesCode : 79
     * seriesName : 思铂睿
     * modelCode : 5462
     * modelName : 2014款1.8L自动舒适版
     * price : 900000
     * location : 北京
     * putlet : DP179492932
     * month : 12
     * finalPaymentInstallment : 0
     * prepaidRental : 0
     * time : 2018-03-27 12:42:40
     * shop4S : false
     * disable : 0
     * gaoDeLongitude : 116.485641
     * gaoDeLatitude : 39.990229
     * baiDuLongitude : 116.49187464180210674
     * baiDuLatitude : 40.000876798505632457
     * avatar :
     * carStatus : 1
     */

    public int type;
    public String brandCode;
    public String brandName;
    public String seriesCode;
    public String seriesName;
    public String modelCode;
    public String modelName;
    /**
     * price is a long and holds whole numbers only; the sample value 900000 carries no fraction.
     */
    public long price;
    public String location;
    public String putlet;
    public int month;
    public long finalPaymentInstallment;
    public long prepaidRental;
    public String time;
    public boolean shop4S;
    public int disable;
    /**
     * Coordinates are kept as strings and must be parsed before any arithmetic. The Baidu sample
     * has more digits than a double can hold.
     */
    public String gaoDeLongitude;
    public String gaoDeLatitude;
    public String baiDuLongitude;
    public String baiDuLatitude;
    public String tel;
    public String avatar;
    public String detailUrl;
    /** 车辆状态： 1正常 2已售 **/
    public int carStatus;
}
