/*
 * Holds a search entry's name, shop code and url, all defaulting to empty strings so fields a
 * constructor does not set read as "" rather than null.
 */
package com.lanvitor.jupiter.mall.data.vo;

public final class CarSearchVO {
    public String searchName = "";
    public String shopCode = "";
    public String url = "";

    public CarSearchVO() {
    }

    public CarSearchVO(String searchName) {
        this.searchName = searchName;
    }

    public CarSearchVO(String searchName, String url) {
        this.searchName = searchName;
        this.url = url;
    }

}
