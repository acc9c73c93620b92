/*
 * Callback for logging in: success, or a failure code with an optional message.
 */
package com.lanvitor.android.sdk.chat.listener

interface LoginListener {
    fun onLoginSuccess()

    fun onLoginFail(code: Int, msg: String?)
}
