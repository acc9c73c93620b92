/*
 * Callback for write operations whose success carries a typed result.
 */
package com.lanvitor.android.sdk.chat.listener

interface SetDataResponseListener<T> {
    fun onSuccess(result:T)
    fun onFail(errorCode: Int, msg: String?)
}
