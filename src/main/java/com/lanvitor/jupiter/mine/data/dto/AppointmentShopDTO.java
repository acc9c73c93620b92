/*
 * Holds the shop of the latest appointment as five strings with getters only; nothing in the class
 * sets them, so an instance made with new returns null from every getter.
 */
package com.lanvitor.jupiter.mine.data.dto;

/**
 * The latest shop appointment shown on the mine tab.
 */
public class AppointmentShopDTO {
    private String shopImg;
    private String shopName;
    private String distanceStr;
    private String shopAddress;
    private String shopCode;

    public String getShopImg() {
        return shopImg;
    }

    public String getShopName() {
        return shopName;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopCode() {
        return shopCode;
    }
}
