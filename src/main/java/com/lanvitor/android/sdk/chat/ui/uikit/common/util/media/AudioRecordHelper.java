/*
 * Drives one voice recording at a time for an activity. Call checkPermission first;
 * doStartRecording then starts the recorder on a new file and posts a tick on the main thread, and
 * stopRecording or destory ends it. The recorder, file and start time are shared by these calls.
 * setCallback must come before starting, since every outcome is reported through the callback.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.media;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageType;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.util.UUID;

/**
 * Records a voice message into the chat's audio directory, at most maxDuration ms; ticks every
 * AudioRecord interval (a second) with the seconds left.
 */
public class AudioRecordHelper {

    public interface RecordCallBack {
        void onRecordSucess(String file, long duration);

        void onRecordError();

        void onRecordStart();

        void onRecordTick(int t);

        void onRecordFinish();
    }

    private final Activity activity;
    private final int maxDuration;
    /**
     * Ticks run on the main thread, so the callback methods they call do too.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int interval = new AudioRecord().getRECORD_TIME_INTERVAL();
    private RecordCallBack callback;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private long recordTime;

    public AudioRecordHelper(Activity activity, int maxDuration) {
        this.activity = activity;
        this.maxDuration = maxDuration;
    }

    public void setCallback(RecordCallBack callback) {
        this.callback = callback;
    }

    /**
     * Whether the app may record; asks for the permission when not.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later through the activity's permission result; the caller must ask
        // again after that.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        return false;
    }

    public void doStartRecording() {
        // Each recording gets a new random file name, and recordTime is reset so an earlier value
        // does not linger.
        file = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_AUDIO), UUID.randomUUID() + ".aac");
        recordTime = 0;
        try {
            // MediaRecorder needs this order of source, format, encoder, output, prepare and
            // start. Any failure leaves recorder null, so isRecording is false and a later stop
            // does nothing.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder = null;
            callback.onRecordError();
            return;
        }
        startTime = System.currentTimeMillis();
        callback.onRecordStart();
        handler.postDelayed(tick, interval);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            // At maxDuration this only stops ticking and reports finish; the recorder runs on
            // until stopRecording.
            if (elapsed >= maxDuration) {
                callback.onRecordFinish();
                return;
            }
            // With maxDuration 60000 and 12500 ms elapsed, (60000 - 12500) / 1000 = 47 is passed
            // as seconds left.
            callback.onRecordTick((int) ((maxDuration - elapsed) / 1000));
            handler.postDelayed(this, interval);
        }
    };

    public void stopRecording(boolean cancel) {
        // Removing the tick first keeps it from firing after the recording ends. With no recorder
        // the call returns at once, so a second stop or destory does nothing.
        handler.removeCallbacks(tick);
        if (recorder == null) {
            return;
        }
        // Whole seconds, truncated: 1999 ms gives 1, and 900 ms gives 0, so that file is deleted.
        recordTime = (System.currentTimeMillis() - startTime) / 1000;
        try {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded; that
            // case is treated as a cancel.
            recorder.stop();
        } catch (RuntimeException e) {
            cancel = true;
        }
        recorder.release();
        recorder = null;
        // A cancelled or too-short recording is deleted and reports neither success nor error.
        if (cancel || recordTime < 1) {
            file.delete();
        } else {
            callback.onRecordSucess(file.getAbsolutePath(), recordTime);
        }
    }

    /**
     * Seconds the last recording took.
     */
    public long getRecordTime() {
        // The value is kept after a cancel and is reset only when the next recording starts.
        return recordTime;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void destory() {
        stopRecording(true);
    }
}
