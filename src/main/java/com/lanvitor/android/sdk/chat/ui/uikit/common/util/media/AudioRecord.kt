/*
 * Holds one recording time interval constant of 1000 milliseconds.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.media

class AudioRecord {
    val RECORD_TIME_INTERVAL = 1000 // 录音时间间隔（毫秒）
}
