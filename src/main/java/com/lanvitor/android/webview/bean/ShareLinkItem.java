package com.lanvitor.android.webview.bean;

/**
 * Link share: adds a title, content, url and image url to the inherited car-card fields; like its
 * parent it has setters only.
 */
public class ShareLinkItem extends ShareBeautyItem {

    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
