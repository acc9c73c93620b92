/*
 * Holds one followed shop for display as plain public fields with no logic. The shop list adapter
 * reads only the name and the address. Unset ints stay 0 and shop4S stays false.
 */
package com.lanvitor.jupiter.mine.data.vo;

/**
 * One followed shop of the my-shop list, as MyShopDTO.MyShopItemDTO fills it.
 */
public final class MyShopVO {
    public String shopName;
    public String shopCode;
    public String shopAddr;
    public String contactTel;
    public String carId;
    public String cityCode;
    public int distance;
    public String logo;
    public int carCount;
    public String cityName;
    public int storeType;
    public boolean shop4S;
}
