/*
 * Holds one page of messages as returned by SysMsgService.msgList.
 */
package com.lanvitor.sysmsglib.entity;

import java.util.List;

/**
 * One page of messages.
 */
public class MsgWrapperEntity {
    public List<MsgEntity> list;
}
