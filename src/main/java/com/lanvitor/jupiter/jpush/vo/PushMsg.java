/*
 * Serves as a Gson data holder for a push message payload, with six fields that are read and
 * written through plain getters and setters.
 */
package com.lanvitor.jupiter.jpush.vo;

import com.google.gson.annotations.Expose;

public class PushMsg {
    @Expose
    private String msgType;

    @Expose
    private String pushShow;

    @Expose
    private String messageType;

    @Expose
    private String linkUrl;

    /**
     * The setter for this field is named setBussinessType.
     */
    @Expose
    private BusinessType businessType;

    @Expose
    private String protocol;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getPushShow() {
        return pushShow;
    }

    public void setPushShow(String pushShow) {
        this.pushShow = pushShow;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBussinessType(BusinessType bussinessType) {
        this.businessType = bussinessType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
