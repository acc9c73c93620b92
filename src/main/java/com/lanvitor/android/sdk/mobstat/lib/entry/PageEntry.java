/*
 * Carries one page visit for the DataPacket it extends. Each setter stores its value as given. The
 * page id, enter time and duration can be read back, while the page type and user id only have
 * setters here.
 */
package com.lanvitor.android.sdk.mobstat.lib.entry;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

/**
 * One page stay as MobStat reports it (plugin "10008"): the page, when it was entered or left and
 * how long it was shown.
 */
public class PageEntry extends DataPacket {
    private String pageID;
    private long enterTime;
    private long duration;
    /**
     * A boxed Integer, so it stays null until setPageType is called, unlike the long fields, which
     * default to 0.
     */
    private Integer pageType;
    private String userId;

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
