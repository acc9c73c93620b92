/*
 * Fields have setters but no getters, so an item is filled after its no-argument construction and
 * then handed on whole. Through PayloadItem it can also carry the page's payload map, which
 * serialization skips.
 */
package com.lanvitor.android.webview.bean;

import java.util.List;

/** A car card share; the other share kinds extend it, as the single-share bridge hands all to shareBeauty. */
public class ShareBeautyItem extends PayloadItem {

    private String carId;
    /**
     * A raw List, so any element type is accepted.
     */
    private List imgs;
    private String brand;
    private String avatarUrl;
    private String carUrl;
    private String date;
    private String mile;
    private String series;
    private String price;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setImgs(List imgs) {
        this.imgs = imgs;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
