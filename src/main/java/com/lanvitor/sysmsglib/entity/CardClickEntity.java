/*
 * Plain data holder for one card click, with public mutable fields; toString prints every field
 * and quotes the four string fields, so the whole object can be logged in one line.
 */
package com.lanvitor.sysmsglib.entity;

public class CardClickEntity {
    public long messageId;
    public String messageType;
    public String messageTitle;
    public String traceId;
    public String protocol;

    @Override
    public String toString() {
        return "CardClickEntity{" +
                "messageId=" + messageId +
                ", messageType='" + messageType + '\'' +
                ", messageTitle='" + messageTitle + '\'' +
                ", traceId='" + traceId + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }
}
