/*
 * Carries one message as flat fields, for the code that handles a tap on a message: the same
 * fields as MsgEntity plus card fields such as title, body and footer. Every member only stores or
 * returns its field, with no checks or conversions, and fields never set stay null or false.
 * Footer holds the footer's own text, colour and links in the same way.
 */
package com.lanvitor.sysmsglib.entity;

import java.util.Map;

/**
 * A message flattened for click handling (see MsgEntityMapper).
 */
public class MsgMapperEntity {

    private long messageId;
    private String userId;
    private String typeLevel2;
    private String typeLevel3;
    private String channel;
    /**
     * Stored as read and click; of the two, only click can be read back, through isClick.
     */
    private boolean read;
    private boolean click;
    private String content;
    private String timeDisplay;
    private String traceId;
    private String cardType;
    private String title;
    private String titleVice;
    private String titleViceRight;
    private String bodyPicture;
    private String bodyText;
    /**
     * bodyLink and bodyLinkTemporary are stored separately, and each is read through its own
     * getter; neither falls back to the other.
     */
    private String bodyLink;
    private String bodyLinkTemporary;
    /**
     * Each map is one block or list entry. The setters keep the array they are given, so later
     * changes to that array show here.
     */
    private Map<String, Object>[] bodyBlock;
    private Map<String, Object>[] bodyList;
    /**
     * showFooter is stored apart from footer, and nothing here ties the two together, so a footer
     * can be set while showFooter is false.
     */
    private boolean showFooter;
    private Footer footer;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTypeLevel2(String typeLevel2) {
        this.typeLevel2 = typeLevel2;
    }

    public void setTypeLevel3(String typeLevel3) {
        this.typeLevel3 = typeLevel3;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleVice(String titleVice) {
        this.titleVice = titleVice;
    }

    public void setTitleViceRight(String titleViceRight) {
        this.titleViceRight = titleViceRight;
    }

    public void setBodyPicture(String bodyPicture) {
        this.bodyPicture = bodyPicture;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getBodyLink() {
        return bodyLink;
    }

    public void setBodyLink(String bodyLink) {
        this.bodyLink = bodyLink;
    }

    public String getBodyLinkTemporary() {
        return bodyLinkTemporary;
    }

    public void setBodyLinkTemporary(String bodyLinkTemporary) {
        this.bodyLinkTemporary = bodyLinkTemporary;
    }

    public void setBodyBlock(Map<String, Object>[] bodyBlock) {
        this.bodyBlock = bodyBlock;
    }

    public void setBodyList(Map<String, Object>[] bodyList) {
        this.bodyList = bodyList;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public Footer getFooter() {
        return footer;
    }

    /**
     * The footer object is kept as given, not copied, so changes made to it after setFooter show
     * here.
     */
    public void setFooter(Footer footer) {
        this.footer = footer;
    }

    /**
     * Footer of a message: text, colour, two links, a type and dyValueUrl; only link and
     * linkTemporary have getters.
     */
    public static class Footer {

        private String text;
        private String color;
        private String link;
        private String linkTemporary;
        private String type;
        private String dyValueUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLinkTemporary() {
            return linkTemporary;
        }

        public void setLinkTemporary(String linkTemporary) {
            this.linkTemporary = linkTemporary;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDyValueUrl(String dyValueUrl) {
            this.dyValueUrl = dyValueUrl;
        }
    }
}
