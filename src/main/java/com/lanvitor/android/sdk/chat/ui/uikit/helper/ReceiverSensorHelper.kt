/*
 * Drives a proximity wake lock from the proximity sensor while audio plays, with its state bound
 * to a lifecycle owner. Construction registers the sensor listener and a lifecycle observer. Each
 * resume creates a new wake lock, each pause releases a held one, and destroy unregisters the
 * sensor. While no headset is connected, each proximity reading is passed to the optional listener
 * as near or far. A near reading acquires the lock only while audio is playing, and a far reading
 * releases it.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.helper

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.PowerManager

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl

import timber.log.Timber

class ReceiverSensorHelper(private val context: Context, private val lifecycleOwner: LifecycleOwner) : SensorEventListener {

    /**
     * Stays null until the first ON_RESUME, so readings before then acquire nothing.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var sensorManager: SensorManager? = null

    private var listener: OnProximityListener? = null

    fun interface OnProximityListener {
        fun onProximityChange(isNear: Boolean)
    }

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        sensorManager?.registerListener(this, sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL)
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                stopSensor()
                Timber.d("ReceiverSensorHelper onDestroy")
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                if (wakeLock?.isHeld == true) {
                    wakeLock?.release()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
                wakeLock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "qiachat:WakeLockTag")
                } else {
                    powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "qiachat:WakeLockTag")
                }
            }
        })
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let { sensorEvent ->
            sensorEvent.values?.let { it ->
                if (sensorEvent.sensor.type == Sensor.TYPE_PROXIMITY && !HeadsetHelper.hasHeadset(context)) {
                    // A value of exactly 0 counts as near, and any other distance counts as far.
                    if (it[0] == 0f) {
                        listener?.onProximityChange(true)
                        if (MessageAudioControl.getInstance(context).isPlayingAudio) {
                            // The held check stops a repeat near reading from acquiring the lock a
                            // second time.
                            if (wakeLock?.isHeld != true) {
                                wakeLock?.acquire()
                            }
                        }
                    } else {
                        listener?.onProximityChange(false)
                        if (wakeLock?.isHeld == true) {
                            // With reference counting off, this one release drops the lock however
                            // many acquires came before it.
                            wakeLock?.setReferenceCounted(false)
                            wakeLock?.release()
                        }
                    }
                }
            }
        }
    }

    fun setProximityListener(l: OnProximityListener) {
        listener = l
    }

    /**
     * Also called on ON_DESTROY, after which no further readings arrive.
     */
    fun stopSensor() {
        sensorManager?.unregisterListener(this)
    }
}
