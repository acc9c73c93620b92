/*
 * Public-field data for one message type, delivered inside TypeWrapperEntity by
 * SysMsgService.typeList.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;

/**
 * A message type with its unread count and latest message; stored as JSON by MsgPrefs.
 */
public class TypeEntity implements Serializable {

    public String code;
    public String name;
    public String icon;
    public String jumpLink;
    public int unReadCount;
    public LatestMessage latestMessage;

    /**
     * Serializable as well, because TypeEntity holds one, and Java serialization of a TypeEntity
     * with a non-null latestMessage would otherwise fail.
     */
    public static class LatestMessage implements Serializable {
        public String content;
        public String timeDisplay;
        public String timestamp;
    }
}
