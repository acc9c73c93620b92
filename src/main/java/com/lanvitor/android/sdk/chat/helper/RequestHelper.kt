/*
 * Runs the chat client's REST calls for avatar, profile, auto-reply, push status, shop location
 * and RTC calls as fire-and-forget functions that Java can call statically. Each function starts a
 * coroutine in GlobalScope and reads the client from the IMClient singleton inside it. It awaits
 * the suspend call off the main thread, then switches to Dispatchers.Main to call the listener
 * once. Success passes a small map of named values, or null for commands; a RocketChatException
 * passes its code and message. Calls are independent and share only the IMClient singleton, so the
 * callbacks of several pending calls arrive in whatever order the requests finish.
 */
package com.lanvitor.android.sdk.chat.helper

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.getPushStatus
import chat.rocket.core.internal.rest.getRTCToken
import chat.rocket.core.internal.rest.getReply
import chat.rocket.core.internal.rest.getShopLocation
import chat.rocket.core.internal.rest.getUserStatusInRTC
import chat.rocket.core.internal.rest.initRTC
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.sendSignaling
import chat.rocket.core.internal.rest.setAvatar
import chat.rocket.core.internal.rest.setReplyContent
import chat.rocket.core.internal.rest.switchAutoReply
import chat.rocket.core.internal.rest.switchPushStatus
import com.lanvitor.android.sdk.chat.IMClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

/**
 * Runs IM requests in the background and reports the results to the listener on the main thread.
 */
object RequestHelper {

    /**
     * Sets the avatar from a URL; success carries no map, so the listener gets null.
     */
    @JvmStatic
    fun setAvatar(url: String, listener: RequestListener?) {
        GlobalScope.launch {
            // Reading the client inside the coroutine means the request uses whichever client
            // IMClient holds when the coroutine runs, not when setAvatar was called.
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                rocketChatClient.setAvatar(url)
                // Both callbacks switch to the main dispatcher, so a listener may update views
                // directly.
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(null)
                }
            } catch (exception: RocketChatException) {
                // Only RocketChatException is caught here, and it is reported through
                // onRequestFail with the exception's nullable code and message.
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun getMyselfInfo(listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                val myself = rocketChatClient.me()
                withContext(Dispatchers.Main) {
                    // Nulls are replaced before they reach the listener, so both keys are always
                    // present: a profile with no avatarOrigin and no autoReply gives {avatar="",
                    // isAutoReply=false}.
                    listener?.onRequestSuccess(mapOf(Pair("avatar", (myself.avatarOrigin ?: "")), Pair("isAutoReply", (myself.autoReply ?: false))))
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun getReplyInfo(listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                val replyInfo = rocketChatClient.getReply()
                withContext(Dispatchers.Main) {
                    // Unlike getMyselfInfo, autoReply and reply are passed through as the client
                    // returns them, with no defaults applied.
                    listener?.onRequestSuccess(mapOf(Pair("autoReply", replyInfo.autoReply), Pair("reply", replyInfo.reply)))
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun switchAutoReply(autoReply: Boolean, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                // Success is reported only after the server call returns without throwing, so the
                // listener sees the switch as done.
                rocketChatClient.switchAutoReply(autoReply)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(null)
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun setReplyContent(content: String, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                // The content is sent as given.
                rocketChatClient.setReplyContent(content)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(null)
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun switchPushStatus(open: Boolean, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                // The call's result is not passed on; the listener gets null, and getPushStatus
                // reads the current value.
                val status = rocketChatClient.switchPushStatus(open)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(null)
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun getPushStatus(listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                val status = rocketChatClient.getPushStatus()
                withContext(Dispatchers.Main) {
                    // The push flag is put under the key "open".
                    listener?.onRequestSuccess(mapOf(Pair("open", status.pushStatus)))
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun getShopLocation(shopCode: String, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                val location = rocketChatClient.getShopLocation(shopCode)
                withContext(Dispatchers.Main) {
                    // The location is put under the key "result" as returned by the client, with
                    // no conversion; a shop without one gives no map.
                    listener?.onRequestSuccess(location?.let { mapOf(Pair("result", it)) })
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun createRTCChat(imCode: String, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                // The four `!!` fields must be present in the server reply; the token is passed
                // without that check. A missing field throws NullPointerException, which the catch
                // below does not handle.
                val channelInfo = rocketChatClient.initRTC(imCode)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(mapOf(Pair("channelName", channelInfo.channelName!!), Pair("token", channelInfo.RTCToken),
                            Pair("roomId", channelInfo.rid!!), Pair("fromIid", channelInfo.fromIid!!), Pair("toIid", channelInfo.toIid!!)))
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun getRTCToken(rid: String, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                // The token is put under "token", the same key createRTCChat uses, so one listener
                // can handle both.
                val token = rocketChatClient.getRTCToken(rid)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(mapOf(Pair("token", token)))
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun sendSignaling(roomId: String, channelName: String, type: Int, callingType: Int,
                      fromIid: Int, toIid: Int, duration: Long? = null, extra: String? = null,
                      deviceId: String? = null, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                // The client takes its arguments in a different order from this function. Duration
                // goes before fromIid, and deviceId goes before extra, so any change to either
                // signature must keep this mapping.
                rocketChatClient.sendSignaling(roomId, channelName, type, callingType,
                        duration, fromIid, toIid, deviceId, extra)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(null)
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }

    @JvmStatic
    fun getUserStatusInRTC(iid: Int, channelName: String, listener: RequestListener?) {
        GlobalScope.launch {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                val inChannel = rocketChatClient.getUserStatusInRTC(iid, channelName)
                withContext(Dispatchers.Main) {
                    // The client's result is put under "inChannel" for the given iid and channel.
                    listener?.onRequestSuccess(mapOf(Pair("inChannel", inChannel)))
                }
            } catch (exception: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(exception.code, exception.message)
                }
            }
        }
    }


    /**
     * Callback for every function here; each request calls exactly one of its two methods, on the
     * main thread.
     */
    interface RequestListener {

        /**
         * Result is null for commands and a map with fixed string keys for queries.
         * Implementations read the keys documented by each caller, such as "token" or "roomId".
         */
        fun onRequestSuccess(result: Map<String, Any>? = null)

        /**
         * Both arguments come straight from RocketChatException and may be null.
         */
        fun onRequestFail(errorCode: Int?, msg: String?)

    }
}
