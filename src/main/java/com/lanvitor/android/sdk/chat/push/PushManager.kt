package com.lanvitor.android.sdk.chat.push

import android.app.NotificationManager
import android.content.Context
import com.squareup.moshi.Moshi

/**
 * The chat's push notifications (the push service itself is an outside service, see JPush).
 */
class PushManager(
    private val groupedPushes: GroupedPush,
    private val manager: NotificationManager,
    private val moshi: Moshi,
    private val context: Context
)
