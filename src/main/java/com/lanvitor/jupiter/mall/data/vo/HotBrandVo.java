/*
 * Carries one hot-series card as plain fields with getters and setters and no checks: brand and
 * series, each as a code and a name, an image address for the series, and a car count.
 */
package com.lanvitor.jupiter.mall.data.vo;

/**
 * One hot series card with its brand.
 */
public class HotBrandVo {

    /**
     * Code and name pairs are stored apart; nothing keeps them in step.
     */
    private String brandCode;
    private String brandName;
    private String seriesCode;
    private String seriesName;
    private String seriesImageUrl;
    /**
     * An int, so it reads 0 both when it was never set and when it was set to 0.
     */
    private int carNum;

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

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesImageUrl() {
        return seriesImageUrl;
    }

    public void setSeriesImageUrl(String seriesImageUrl) {
        this.seriesImageUrl = seriesImageUrl;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }
}
