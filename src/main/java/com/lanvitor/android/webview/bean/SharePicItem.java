package com.lanvitor.android.webview.bean;

/**
 * Picture share: adds full-size and thumbnail images to the inherited car-card fields, each set
 * through its own setter.
 */
public class SharePicItem extends ShareBeautyItem {

    private String fullImage;
    private String thumbnailImage;

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
}
