/*
 * All five values are fixed by the constructor and read through getters. beauty is an int rather
 * than a boolean, and the class extends PayloadItem so the page payload can travel with it.
 */
package com.lanvitor.android.webview.bean;

/** What the page gives to share: title, content, url, image, and whether it is a "beauty" share. */
public class ShareParams extends PayloadItem {

    private String title;
    private String content;
    private String url;
    private String image;
    private int beauty;

    public ShareParams(String title, String content, String url, String image, int beauty) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
        this.beauty = beauty;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public int getBeauty() {
        return beauty;
    }
}
