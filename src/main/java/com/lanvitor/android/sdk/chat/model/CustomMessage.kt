/*
 * Serializable container for a custom payload with a type tag and optional display name.
 */
package com.lanvitor.android.sdk.chat.model

import java.io.Serializable

data class CustomMessage<T>(
        var displayName: String?,
        var type: String,
        var customData: T) : Serializable
