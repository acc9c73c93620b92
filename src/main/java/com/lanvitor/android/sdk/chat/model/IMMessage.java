/*
 * Read view of one chat message for the screens: its session, sender, type, state, direction,
 * content, attachment and extension, plus read and acknowledgement counts. Only the status, the
 * content and the unread flag can be changed through it.
 */
package com.lanvitor.android.sdk.chat.model;

import com.lanvitor.android.sdk.chat.model.constant.AttachStatusEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum;
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum;

/**
 * A chat message as the screens show it (MessageUiModel implements it).
 */
public interface IMMessage {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromNick();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    MsgDirectionEnum getDirect();

    String getContent();

    long getTime();

    String getSenderId();

    MsgAttachment getAttachment();

    AttachStatusEnum getAttachStatus();

    String getAvatar();

    void setStatus(MsgStatusEnum status);

    void setContent(String content);

    CustomMessage<?> getCustomMessage();

    MsgExtTypeEnum getExtensionType();

    String getMsgExtension();

    void setUnread(boolean unread);

    boolean isRemoteRead();

    boolean needMsgAck();

    int getTeamMsgAckCount();

    int getTeamMsgUnAckCount();

    /**
     * Lets two IMMessage objects be matched as the same message; equals is not part of this
     * contract.
     */
    boolean isTheSame(IMMessage message);

    String getShopCode();
}
