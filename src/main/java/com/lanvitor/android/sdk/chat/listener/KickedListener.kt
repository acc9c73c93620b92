/*
 * Single callback; its message parameter is nullable and may be absent.
 */
package com.lanvitor.android.sdk.chat.listener

/**
 * Hears the chat user being logged out by the server (logged in elsewhere), with its message.
 */
interface KickedListener {
    fun onKickedOut(msg: String?)
}
