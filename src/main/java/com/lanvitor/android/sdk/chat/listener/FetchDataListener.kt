/*
 * Callback for asynchronous fetches that deliver either a typed result or an error code.
 */
package com.lanvitor.android.sdk.chat.listener

interface FetchDataListener<T> {
    fun onFetchSuccess(result: T)

    fun onFetchFail(errorCode: Int, msg: String?)
}
