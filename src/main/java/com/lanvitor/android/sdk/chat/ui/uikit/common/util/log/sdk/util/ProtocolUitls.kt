/*
 * Builds the router intents that show or hide a loading indicator on the "wirelessLoading" route.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.util

import com.lanvitor.android.router.core.RouteIntent

object ProtocolUitls {

    /**
     *  loading
     */
    @JvmStatic
    fun getLoadingProtocol(text: String): RouteIntent {

        // The "waiting" icon is always sent, alongside the caller's text.
        val map = mapOf("icon" to "waiting", "text" to text)
        return RouteIntent.createWithParams("wirelessLoading", "show", map)
    }

    /**
     *  dismiss loading
     */
    @JvmStatic
    fun getDismisLoadingProtocol(): RouteIntent {

        // Hiding takes no parameters, so an empty map is passed.
        val map = mapOf<String, String>()
        return RouteIntent.createWithParams("wirelessLoading", "hide", map)
    }
}
