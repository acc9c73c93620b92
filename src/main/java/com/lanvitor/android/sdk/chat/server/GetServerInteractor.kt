/*
 * get() returns the url given at construction, which is never null although the return type is
 * nullable.
 */
package com.lanvitor.android.sdk.chat.server

/**
 * The chat server the app is configured with.
 */
class GetServerInteractor(private val url: String) {
    fun get(): String? = url
}
