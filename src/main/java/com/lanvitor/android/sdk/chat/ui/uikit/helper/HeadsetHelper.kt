/*
 * Reports whether a wired headset is on, or whether a Bluetooth headset-profile device is
 * connected while the adapter is enabled.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.helper

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager

object HeadsetHelper {

    //是否带拥传统耳机或者蓝牙耳机
    fun hasHeadset(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return if (audioManager.isWiredHeadsetOn) {
            true
        } else {
            // A null default adapter means the device has no Bluetooth, so the result is false.
            BluetoothAdapter.getDefaultAdapter()?.let {
                it.isEnabled && it.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
            } ?: false
        }
    }

}
