/*
 * Plays short raw sounds through one lazily created, shared SoundPool with up to four streams.
 * Each playback loads the resource and plays it once loading completes.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPlayer {

    private static SoundPool soundPool = null;

    private SoundPlayer() {

    }

    public static SoundPool getSoundPool() {
        if (soundPool == null) {
            // Lollipop and later build the pool with notification usage attributes; older versions
            // use the legacy constructor on the music stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(attributes.build())
                        .setMaxStreams(4)
                        .build();
            } else {
                soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            }
        }
        return soundPool;
    }

    public static void playSound(Context context, int resId) {
        soundPool = getSoundPool();
        // load is asynchronous, so playing must wait for the completion callback.
        final int soundId = soundPool.load(context, resId, 1);
        // The pool holds one listener, so each call replaces the previous one. The listener plays
        // this call's soundId once, at full volume, with no loop and at normal rate.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        });
    }
}
