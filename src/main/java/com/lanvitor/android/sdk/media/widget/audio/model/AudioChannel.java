/*
 * Maps each capture channel option to its AudioFormat input-channel constant; STEREO shares the
 * default branch, so any unmatched value yields stereo.
 */
package com.lanvitor.android.sdk.media.widget.audio.model;

import android.media.AudioFormat;

public enum AudioChannel {
    STEREO, MONO;

    public int getChannel() {
        int channel;
        switch (this) {
            case MONO:
                channel = AudioFormat.CHANNEL_IN_MONO;
                break;
            case STEREO:
            default:
                channel = AudioFormat.CHANNEL_IN_STEREO;
                break;
        }
        return channel;
    }
}
