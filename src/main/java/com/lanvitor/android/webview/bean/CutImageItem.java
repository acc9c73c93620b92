/*
 * Crop request holding an image url, a width and a height, all set only by the constructor.
 */
package com.lanvitor.android.webview.bean;

public class CutImageItem extends PayloadItem {

    private String imageUrl;
    private int width;
    private int height;

    public CutImageItem(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }
}
