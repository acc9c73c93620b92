/*
 * Connects router-style requests to the chat backend and reports each outcome back through
 * Router.getCallback, keyed by the caller's requestCode. Most methods build an anonymous
 * RequestHelper.RequestListener and hand it to the matching RequestHelper call. The listener then
 * turns the success or failure into a map whose "success" entry is always present. getUserInfo is
 * the one exception: it answers at once from the token held by IMClient. Callers must match the
 * reply to their request only by the requestCode they pass in.
 */
package com.lanvitor.android.sdk.chat

import android.content.Context

import chat.rocket.common.model.Token

import com.lanvitor.android.router.core.Router
import com.lanvitor.android.sdk.chat.helper.RequestHelper

object HermesDataRouter {

    @JvmStatic
    fun getUserSetting(context: Context?, requestCode: Int) {
        val listener = object : RequestHelper.RequestListener {
            override fun onRequestSuccess(result: Map<String, Any>?) {
                // When the request succeeds with a null result, the callback is still sent, with
                // null values for the avatar and the auto-reply flag.
                Router.getCallback(requestCode, mapOf(
                        "userAvatar" to result?.get("avatar"),
                        "isAutoReply" to result?.get("isAutoReply"),
                        "success" to true
                ))
            }

            // On failure, errorCode and msg are dropped, so the caller learns only that "success"
            // is false.
            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.getCallback(requestCode, mapOf(
                        "success" to false
                ))
            }
        }
        RequestHelper.getMyselfInfo(listener)
    }

    @JvmStatic
    fun setAvatar(context: Context?, requestCode: Int, imageUrl: String) {
        val listener = object : RequestHelper.RequestListener {
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.getCallback(requestCode, mapOf("success" to true))
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.getCallback(requestCode, mapOf("success" to false))
            }
        }
        RequestHelper.setAvatar(imageUrl, listener)
    }

    /**
     * Reads the push setting, and on success forwards the "open" value from the result as it is,
     * which is null if the result or the key is missing.
     */
    @JvmStatic
    fun getPushStatus(context: Context?, requestCode: Int) {
        val listener = object : RequestHelper.RequestListener {
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.getCallback(requestCode, mapOf(
                        "success" to true,
                        "open" to result?.get("open")))
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.getCallback(requestCode, mapOf("success" to false))
            }
        }
        RequestHelper.getPushStatus(listener)
    }

    /**
     * This overload takes a Boolean and changes the push setting through switchPushStatus instead
     * of reading it, reporting only success or failure.
     */
    @JvmStatic
    fun getPushStatus(context: Context?, requestCode: Int, open: Boolean) {
        val listener = object : RequestHelper.RequestListener {
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.getCallback(requestCode, mapOf("success" to true))
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.getCallback(requestCode, mapOf("success" to false))
            }
        }
        RequestHelper.switchPushStatus(open, listener)
    }

    @JvmStatic
    fun createRTCChat(context: Context?, requestCode: Int, imCode: String){
        val listener = object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                // The result is copied into a new HashMap so "success" can be added without
                // touching the map the listener received. For example, a result of {"roomId": r}
                // is sent as {"roomId": r, "success": true}. A null result becomes a map holding
                // only "success", and an existing "success" key is overwritten with true.
                val mapData = result?.let { HashMap<String, Any>(it) }
                        ?: LinkedHashMap()
                mapData["success"] = true
                Router.getCallback(requestCode, mapData)
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                // msg may be null, so "errorMsg" can be present with a null value.
                Router.getCallback(requestCode, mapOf("success" to false, "errorMsg" to msg))
            }
        }

        RequestHelper.createRTCChat(imCode, listener)
    }

    @JvmStatic
    fun getUserStatusInRTC(context: Context?, requestCode: Int, uid: Int, channelName: String){
        val listener = object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                // Uses the same copy-then-tag step as createRTCChat, so every field RequestHelper
                // returned reaches the caller next to "success".
                val mapData = result?.let { HashMap<String, Any>(it) }
                        ?: LinkedHashMap()
                mapData["success"] = true
                Router.getCallback(requestCode, mapData)
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.getCallback(requestCode, mapOf("success" to false, "errorMsg" to msg))
            }
        }

        RequestHelper.getUserStatusInRTC(uid, channelName, listener)
    }

    @JvmStatic
    fun sendSignaling(context: Context?, requestCode: Int, roomId: String, channelName: String,
                      type: Int, callingType: Int, fromIid: Int, toIid: Int,
                      duration: Long?, extra: String?, deviceId: String?){
        val listener = object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.getCallback(requestCode, mapOf("success" to true))
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.getCallback(requestCode, mapOf("success" to false, "errorMsg" to msg))
            }
        }
        // All arguments go through in the order RequestHelper.sendSignaling expects. The nullable
        // duration, extra and deviceId are passed unchanged, and any response data is dropped.
        RequestHelper.sendSignaling(roomId, channelName, type, callingType, fromIid, toIid, duration, extra, deviceId, listener)
    }

    @JvmStatic
    fun getUserInfo(context: Context?, requestCode: Int){
        // No request is made here, and the callback fires before this method returns. A null token
        // means there is no userId or authToken to report.
        val token: Token? = IMClient.getInstance().token
        if (token != null) {
            Router.getCallback(requestCode, mapOf("success" to true,
                    "uid" to token.userId, "token" to token.authToken))
        } else {
            Router.getCallback(requestCode, mapOf("success" to false))
        }
    }
}
