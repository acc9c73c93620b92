/*
 * Runs a suspend call in a coroutine started by CancelStrategy.launchUI and reports the outcome to
 * an optional listener. On success the listener gets the result, or just a success signal for the
 * Unit variant. A RocketChatException is reported with its code and message, while other
 * exceptions are not caught here. With a null listener the call still runs, but its outcome is
 * dropped.
 */
package com.lanvitor.android.sdk.chat.utils.extensions

import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException

import com.lanvitor.android.sdk.chat.listener.FetchDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataResponseListener

fun <T> fetchData(
    strategy: CancelStrategy,
    function: suspend () -> T,
    listener: FetchDataListener<T>?
) {
    strategy.launchUI {
        try {
            val result = function()
            listener?.onFetchSuccess(result)
        } catch (e: RocketChatException) {
            listener?.onFetchFail(e.code, e.message)
        }
    }
}

fun setData(strategy: CancelStrategy, function: suspend () -> Unit, listener: SetDataListener?) {
    strategy.launchUI {
        try {
            function()
            listener?.onSuccess()
        } catch (e: RocketChatException) {
            listener?.onFail(e.code, e.message)
        }
    }
}

fun <T> setData(
    strategy: CancelStrategy,
    function: suspend () -> T,
    listener: SetDataResponseListener<T>?
) {
    strategy.launchUI {
        try {
            val result = function()
            listener?.onSuccess(result)
        } catch (e: RocketChatException) {
            listener?.onFail(e.code, e.message)
        }
    }
}
