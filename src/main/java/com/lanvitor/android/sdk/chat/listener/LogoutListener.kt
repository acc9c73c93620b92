/*
 * Callback for logging out, which reports only whether it succeeded.
 */
package com.lanvitor.android.sdk.chat.listener

interface LogoutListener {
    fun onLogoutSuccess()

    fun onLogoutFail()
}
