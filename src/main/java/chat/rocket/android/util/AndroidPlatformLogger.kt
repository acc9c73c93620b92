/*
 * Sends debug, info and warn lines to android.util.Log at matching levels, all under the tag
 * "RocketChat", so they can be filtered by it.
 */
package chat.rocket.android.util

import android.util.Log
import chat.rocket.common.util.PlatformLogger

/**
 * The chat client's log, to the platform log under one tag.
 */
object AndroidPlatformLogger : PlatformLogger {
    private const val TAG = "RocketChat"

    override fun debug(s: String) {
        Log.d(TAG, s)
    }

    override fun info(s: String) {
        Log.i(TAG, s)
    }

    override fun warn(s: String) {
        Log.w(TAG, s)
    }
}
