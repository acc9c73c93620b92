/*
 * Holds one label image's address and its width and height as plain fields with getters and
 * setters; nothing checks or scales the values.
 */
package com.lanvitor.jupiter.mall.data.dto;

/**
 * One label image on a car item, with its size in pixels.
 */
public class CarLabelItemDTO {

    private String picUrl;
    /**
     * Both sizes stay 0 until set.
     */
    private int width;
    private int height;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
