/*
 * Holds a flat car summary with its shop and contact details; every String field starts as an
 * empty string and status starts at 0, so unset fields read as empty rather than null.
 */
package com.lanvitor.jupiter.mall.data.vo;

public class IMCarVO {
    public boolean hasVideo;
    public boolean showPayment;
    public String cityName = "";
    public String firstLicensePlateDateStr = "";
    public String mileageStr = "";
    public String seriesName = "";
    public String modelName = "";
    public String seriesImg = "";
    public String priceStr = "";
    public String protocol = "";
    public String mcyProtocol = "";
    public String source = "";
    public String sourceType = "";
    public String carId = "";
    public String shopCode = "";
    public String shopName = "";
    public String contactTel = "";
    public String carSourceType = "";
    public String clueTypeId = "";
    public int status = 0;
}
