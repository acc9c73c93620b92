package com.lanvitor.android.webview.bean;

/**
 * Text share: one text field added to the inherited car-card fields.
 */
public class ShareTextItem extends ShareBeautyItem {

    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
