/*
 * Callback for write operations that report success without a value, or an error code.
 */
package com.lanvitor.android.sdk.chat.listener

interface SetDataListener {
    fun onSuccess()
    fun onFail(errorCode: Int, msg: String?)
}
