/*
 * Holds one system-message category row, filled from JSON by Gson, and exposes it to the chat room
 * list through BaseRoomUiModel. The fields are plain strings that mirror the JSON, plus a nested
 * latest message. The interface methods derive a numeric timestamp from that nested message,
 * report the row as never pinned, and return the unread count as text.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;

import org.jetbrains.annotations.Nullable;

/**
 * 系统消息实体类
 */
public class SystemMessage implements BaseRoomUiModel {

    /**
     * code : String
     * icon : String
     * jumpLink : String
     * name : String
     * latestMessage:{
     * content:string,
     * timeDisplay:string,
     * timestamp:string
     * }
     * unReadCount : String
     *
     */

    private String code;
    private String icon;
    private String jumpLink;
    private String name;
    /**
     * Kept as text. The view holder parses it as an integer when it shows the badge.
     */
    private String unReadCount;
    /**
     * Null when the JSON has no latest message, and the view holder then hides the preview and the
     * time.
     */
    private LatestMessageBean latestMessage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public LatestMessageBean getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(LatestMessageBean latestMessage) {
        this.latestMessage = latestMessage;
    }

    @Nullable
    @Override
    public Long getTimestamp() {
        // Returns null if either the nested message or its timestamp is missing.
        if(latestMessage==null || latestMessage.getTimestamp()==null){
            return null;
        }else{
            // The text must be a plain integer: "1700000000000" becomes 1700000000000L, while ""
            // or "1.5" throws NumberFormatException.
            return Long.valueOf(latestMessage.getTimestamp());
        }
    }

    @Nullable
    @Override
    public Boolean isTop() {
        // Always false, so system rows are never pinned.
        return false;
    }

    @Nullable
    @Override
    public String getUnread() {
        // Returns the same value as getUnReadCount.
        return unReadCount;
    }

    public static class LatestMessageBean {
        /**
         * content : string
         * timeDisplay : string
         * timestamp : string
         */

        private String content;
        private String timeDisplay;
        /**
         * Stored as text; getTimestamp on the outer class converts it to a number.
         */
        private String timestamp;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTimeDisplay() {
            return timeDisplay;
        }

        public void setTimeDisplay(String timeDisplay) {
            this.timeDisplay = timeDisplay;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
