/*
 * Holds one chat message as a plain in-memory value behind the IMMessage interface, so UI code can
 * read it like any other message. Nearly every property is fixed at construction; only status,
 * content and unread change afterwards, through their setters, so only those three can differ
 * between reads of one instance.
 */
package com.lanvitor.android.sdk.chat.ui.message.uimodel

import com.lanvitor.android.sdk.chat.model.CustomMessage
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.MsgAttachment
import com.lanvitor.android.sdk.chat.model.constant.AttachStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum

/**
 * Only uuid, sessionId, sessionType, msgType, status, msgDirection and time must be passed; the
 * rest default to null, and content defaults to an empty string, so getContent never returns null
 * here.
 */
class MessageUiModel(
        private val uuid: String,
        private val sessionId: String,
        private val sessionType: SessionTypeEnum,
        private val formNick: String? = null,
        private val msgType: MsgTypeEnum,
        private var status: MsgStatusEnum,
        private val msgDirection: MsgDirectionEnum,
        private var content: String = "",
        private val time: Long,
        private val senderId: String? = null,
        private val attachment: MsgAttachment? = null,
        private val attachStatus: AttachStatusEnum? = null,
        private val avatar: String? = null,
        private val extension: String? = null,
        private val customMessage: CustomMessage<*>? = null,
        private val extensionType:MsgExtTypeEnum? = null,
        private var unread: Boolean?= null,
        private val shopCode: String?=null
) :IMMessage{
    override fun getUuid(): String = uuid

    override fun getSessionId(): String = sessionId

    override fun getSessionType(): SessionTypeEnum = sessionType

    override fun getFromNick(): String? = formNick

    override fun getMsgType(): MsgTypeEnum = msgType

    override fun getStatus(): MsgStatusEnum = status

    override fun getDirect(): MsgDirectionEnum = msgDirection

    override fun getContent(): String? = content

    override fun getTime(): Long = time

    override fun getSenderId(): String? = senderId

    override fun getAttachment(): MsgAttachment? = attachment

    override fun getAttachStatus(): AttachStatusEnum? = attachStatus

    override fun getAvatar(): String? = avatar

    override fun setStatus(status: MsgStatusEnum) {
        this.status = status
    }

    override fun setContent(content: String) {
        this.content = content
    }


    override fun getCustomMessage(): CustomMessage<*>? = customMessage

    override fun getExtensionType(): MsgExtTypeEnum? = extensionType

    override fun getMsgExtension(): String? = extension

    override fun setUnread(unread: Boolean) {
        this.unread = unread
    }

    /**
     * A null unread counts as read; otherwise the result is its negation, so setUnread(true)
     * yields false and setUnread(false) yields true.
     */
    override fun isRemoteRead(): Boolean = unread?.not()?:true

    /**
     * Acks are never requested, and the two team counters below always stay at zero.
     */
    override fun needMsgAck(): Boolean = false

    override fun getTeamMsgAckCount(): Int = 0

    override fun getTeamMsgUnAckCount(): Int = 0

    /**
     * Identity is the uuid alone; a null message yields a null uuid, which never equals this
     * non-null uuid, so the result is false.
     */
    override fun isTheSame(message: IMMessage?): Boolean {
        return uuid == message?.uuid
    }

    override fun getShopCode(): String? = shopCode
}
