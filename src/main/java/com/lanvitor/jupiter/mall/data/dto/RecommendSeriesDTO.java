/*
 * Carries one recommended series as seven strings with plain getters and setters. It pairs each
 * code with its display name, for the brand and for the series, and adds an image address, a price
 * and a recommendation text.
 */
package com.lanvitor.jupiter.mall.data.dto;

/**
 * A series recommended among the cars of a list (relateCarList).
 */
public class RecommendSeriesDTO {

    /**
     * Codes and names are stored apart, so nothing keeps brandCode and brandName in step.
     */
    private String brandCode;
    private String brandName;
    private String seriesCode;
    private String seriesName;
    private String imgUrl;
    /**
     * The price is text as received; nothing here parses it or checks its format.
     */
    private String price;
    private String recommendation;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }
}
