/*
 * Sends a list of stored messages into the chat once messages first load; the list is decoded from
 * JSON in the plugin's extra data. onCreate must run first, because it parses the list and creates
 * a main-thread Handler. onLoadedMessage then turns each entry into a message through
 * createMessage. It posts each one to that handler, staggered so the messages go out in list
 * order.
 */
package com.lanvitor.android.sdk.chat.ui.ext

import android.os.Handler
import android.os.Looper

import chat.rocket.core.model.Message

import com.google.gson.reflect.TypeToken
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginAdapter
import com.lanvitor.android.sdk.chat.ui.utils.GsonUtils

import applog.util.LogUtil

/**
 * 发送多条消息接口示例
 *
 */
class SendMsgsPlugin : ImPluginAdapter<ExtraMsgsEntity>() {
    private var msgs: List<Map<String, String>>? = null

    /**
     * Set on the first onLoadedMessage call, so later loads send nothing again.
     */
    private var isSent: Boolean = false

    private var handler: Handler? = null

    override fun onCreate(context: ChatContext?, extraData: ExtraMsgsEntity?) {
        super.onCreate(context, extraData)
        extraData?.let {
            val type = object : TypeToken<List<Map<String, String>>>() {

            }.type
            msgs = GsonUtils.getGson().fromJson(extraData?.msgs, type)
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
    }

    override fun onLoadedMessage(context: ChatContext?, messageList: List<Message>?) {
        super.onLoadedMessage(context, messageList)
        // The delay is read as each post is made, so successive messages wait 0, 200 and 400 ms.
        // Entries that createMessage rejects do not advance it.
        var timeDelay = 0
        if (!isSent) {
            isSent = true
            msgs?.let {
                for (msg: Map<String, String> in it) {
                    for (key in msg.keys) {
                        LogUtil.e("key = $key ,  value = ${msg[key]}")
                    }
                    val message = createMessage(context, msg)
                    if (message != null) {
                        // 延迟 200ms * n 发储存的消息，保证消息发送的顺序
                        handler?.postDelayed({
                            postMessage(context, message)
                            --timeDelay
                        }, 200 * timeDelay.toLong())
                        ++timeDelay
                    }
                }
            }
        }

    }

    private fun createMessage(context: ChatContext?, msg: Map<String, String>): Message? {
        // Only entries with type "text" and a "text" value become messages. Anything else,
        // including a missing type, yields null and is skipped.
        if (msg["type"].equals("text")) {
            msg["text"]?.let {
                return UiMessageBuilder.createTextMessage(context?.roomId, it)
            }
        }
        return null
    }
}
