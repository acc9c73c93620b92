/*
 * Process-wide holder of the chat's MediaPlayer and the system AudioManager. The earphone mode
 * toggles the speakerphone and the audio mode together. stopAudio tears the player down fully.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The chat's one audio player; the earphone mode routes it to the earpiece.
 */
public class MessageAudioControl {
    private static MessageAudioControl instance;
    private final AudioManager audioManager;
    private MediaPlayer player;

    private MessageAudioControl(Context context) {
        // Uses the application context, so the singleton does not keep the first caller's activity
        // alive. Later callers' contexts are ignored.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context);
        }
        return instance;
    }

    public void setEarPhoneModeEnable(boolean enable) {
        // Enabling turns the speaker off and uses MODE_IN_COMMUNICATION. Disabling turns the
        // speaker on and returns to MODE_NORMAL.
        audioManager.setSpeakerphoneOn(!enable);
        audioManager.setMode(enable ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    public boolean isPlayingAudio() {
        return player != null && player.isPlaying();
    }

    public void stopAudio() {
        if (player != null) {
            player.stop();
            // Released and nulled, so a later isPlayingAudio returns false without touching a
            // released player.
            player.release();
            player = null;
        }
    }
}
