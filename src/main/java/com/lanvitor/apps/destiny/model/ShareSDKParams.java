/*
 * A plain serializable bag of share settings that callers fill in and ShareController reads.
 */
package com.lanvitor.apps.destiny.model;

import java.io.Serializable;

/**
 * 分享参数：标题，描述，链接，图片，以及小程序的参数
 */
public class ShareSDKParams implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private int hasBeauty;
    /**
     * ShareController uses this only for single chats, and only when its user name is set; as a
     * field of a Serializable class, it must itself be serializable for Java serialization of
     * these params to succeed.
     */
    private MiniShareParam miniProgramProps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getHasBeauty() {
        return hasBeauty;
    }

    public void setHasBeauty(int hasBeauty) {
        this.hasBeauty = hasBeauty;
    }

    public MiniShareParam getMiniProgramProps() {
        return miniProgramProps;
    }

    public void setMiniProgramProps(MiniShareParam miniProgramProps) {
        this.miniProgramProps = miniProgramProps;
    }
}
