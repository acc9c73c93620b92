/*
 * Maps each recording source option to its MediaRecorder.AudioSource constant; MIC shares the
 * default branch, so any unmatched value yields the microphone.
 */
package com.lanvitor.android.sdk.media.widget.audio.model;

import android.media.MediaRecorder;

public enum AudioSource {
    MIC, CAMCORDER;

    public int getSource() {
        int source;
        switch (this) {
            case CAMCORDER:
                source = MediaRecorder.AudioSource.CAMCORDER;
                break;
            case MIC:
            default:
                source = MediaRecorder.AudioSource.MIC;
                break;
        }
        return source;
    }
}
