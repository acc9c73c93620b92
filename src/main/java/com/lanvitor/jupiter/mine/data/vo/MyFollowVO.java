/*
 * Holds one followed car as a plain object with public fields and no logic, so unset fields keep
 * Java's defaults: 0, false or null. Prices and instalments are long amounts, and some amounts
 * also come as ready-made text, prepaidAmountStr and prepaidRentalStr. Some flags are booleans and
 * others are ints, disable and isFullScreen. Tags come in two forms: tagVOS, a flat list of image
 * tags, and carTags, grouped by kind.
 */
package com.lanvitor.jupiter.mine.data.vo;

import java.util.List;

/**
 * One followed car of the my-follow list, as MyFollowDTO.MyFollowItemDTO fills it.
 */
public final class MyFollowVO {
    public String avatar;
    public String modelName;
    public String modelCode;
    public String brandCode;
    public String brandName;
    public String seriesCode;
    public String seriesName;
    public long guidePrice;
    public long price;
    public long followId;
    public String detailUrl;
    public long finalPaymentInstallment;
    public long prepaidRental;
    public int month;
    public String carId;
    public String city;
    public String registerDate;
    public String mileage;
    public boolean isNewCar;
    public int carStatus;
    public String prepaidAmountStr;
    public String prepaidRentalStr;
    /**
     * An int, not a boolean like the flags around it; nothing here limits which values it can
     * hold.
     */
    public int disable;
    public boolean isPromoted;
    public boolean isDepreciated;
    public int isFullScreen;
    public boolean isOutOfStock;
    public List<TagVO> tagVOS;
    public CarTags carTags;

    /**
     * An image tag: a URL plus its width and height as ints.
     */
    public static final class TagVO {
        public String tagUrl;
        public int width;
        public int height;
    }

    /**
     * The tags of a car: a shield tag, a bar tag and square tags.
     */
    public static final class CarTags {
        public List<String> useTags;
        public String shieldTag;
        public TagVO barTags;
        public List<TagVO> squareTags;
    }
}
