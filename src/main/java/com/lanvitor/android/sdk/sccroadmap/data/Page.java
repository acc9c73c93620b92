/*
 * Holds one page-visit record as a DataPacket: when the page was entered, its ID and the ID of the
 * page before it, how long it stayed, a page type, the user ID and an attributes string. Each
 * field has a plain getter and setter with no checks, so a field that is never set stays 0 or
 * null.
 */
package com.lanvitor.android.sdk.sccroadmap.data;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

/**
 * 页面停留时间
 */
public class Page extends DataPacket {
    private long enterTime;
    private String pageID;
    private String prePageID;
    private long duration;
    private int pageType;
    private String userId;
    /**
     * Attributes are held as one string that this class never parses or validates.
     */
    private String attributes;

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getPrePageID() {
        return prePageID;
    }

    public void setPrePageID(String prePageID) {
        this.prePageID = prePageID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        // Prints all seven fields. String fields are wrapped in single quotes, so an unset ID
        // prints as 'null'.
        return "Page{" +
                "enterTime=" + enterTime +
                ", pageID='" + pageID + '\'' +
                ", prePageID='" + prePageID + '\'' +
                ", duration=" + duration +
                ", pageType=" + pageType +
                ", userId='" + userId + '\'' +
                ", attributes='" + attributes + '\'' +
                '}';
    }
}
