/*
 * Holds one message as the server sends it. Identity is messageId alone, so two instances with the
 * same id are equal and hash alike whatever their other fields hold.
 */
package com.lanvitor.sysmsglib.entity;

/**
 * One message of a type as the server sends it; equal messages share an id, so the footer cache
 * keys on it.
 */
public class MsgEntity {

    public long messageId;
    public String userId;
    public String typeLevel2;
    public String typeLevel3;
    public String channel;
    public String content;
    public String timeDisplay;
    public String traceId;
    public boolean isRead;
    public boolean isClick;
    public CardEntity cardDef;

    @Override
    public boolean equals(Object o) {
        return o instanceof MsgEntity && ((MsgEntity) o).messageId == messageId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does; for example, id
        // 4294967297 (2^32+1) xor 1 is 2^32, whose int cast is 0.
        return (int) (messageId ^ (messageId >>> 32));
    }
}
