/*
 * Gson-mapped message with a type, title, content, link and an extra ChannelSettings block for
 * per-channel values. The type field starts as "default" through its initializer, so it keeps that
 * value when the JSON omits it or when the object is built in code.
 */
package com.lanvitor.sysmsglib.entity;

import com.google.gson.annotations.Expose;

public class MessageEntity2 {
    @Expose
    private String type = "default";

    @Expose
    private String title;

    @Expose
    private String content;
    @Expose
    private String link;

    @Expose
    private ChannelSettings extra;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ChannelSettings getExtra() {
        return extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public void setExtra(ChannelSettings extra) {
        this.extra = extra;
    }

    /**
     * Does the same assignment as setExtra; either setter replaces the whole extra block.
     */
    public void setExtra2(ChannelSettings extra) {
        this.extra = extra;
    }
}
