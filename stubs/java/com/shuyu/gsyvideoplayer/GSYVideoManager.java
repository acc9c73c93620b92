/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (library not reachable here). The decoder behind
 * it (IJK) is native and outside engine; this engine decodes nothing: it takes a url, opens it on
 * a worker thread (an http(s) source must answer below 400, a file must exist), reports it
 * prepared or failed on the main thread, and keeps the playing/paused state and a position that
 * runs on the clock while playing. One player view listens at a time.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GSYVideoManager implements GSYVideoViewBridge {

    private static GSYVideoManager videoManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GSYBaseVideoPlayer listener;
    private String url;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;
    private List<VideoOptionModel> optionModelList;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Pauses whatever plays now. */
    public static void onPause() {
        GSYBaseVideoPlayer current = instance().listener();
        if (current != null) {
            current.onVideoPause();
        }
    }

    /** Resumes the player paused by onPause. */
    public static void onResume() {
        GSYBaseVideoPlayer current = instance().listener();
        if (current != null) {
            current.onVideoResume(true);
        }
    }

    /** Stops and forgets the playing video. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer current = instance().listener();
        if (current != null) {
            current.onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    @Override
    public void prepare(final String url) {
        releaseMediaPlayer();
        this.url = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean opened = open(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null || !TextUtils.equals(url, GSYVideoManager.this.url)) {
                            return;
                        }
                        if (!opened) {
                            listener.onError(-1, 0);
                            return;
                        }
                        prepared = true;
                        listener.onPrepared();
                    }
                });
            }
        }, "gsy-prepare").start();
    }

    /** Opens the source as a decoder would: reads the answer of an http(s) url, or finds the file. */
    private static boolean open(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Range", "bytes=0-");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try {
                    int code = connection.getResponseCode();
                    if (code < 400) {
                        connection.getInputStream().read();
                    }
                    return code < 400;
                } finally {
                    connection.disconnect();
                }
            }
            if (url.startsWith("file:") || url.startsWith("/")) {
                return new File(Uri.parse(url).getPath()).isFile();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void seekTo(long time) {
        position = Math.max(0, time);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    /**
     * Always 0 here, so players see no length, while GSYVideoPlayer gives the duration the decoder
     * reports for the prepared media.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    /**
     * Always 0 here, and the height below is 0 too, unlike GSYVideoPlayer, which gives the size of
     * the decoded video.
     */
    @Override
    public int getCurrentVideoWidth() {
        return 0;
    }

    @Override
    public int getCurrentVideoHeight() {
        return 0;
    }

    @Override
    public int getRotateInfoFlag() {
        return 10001;
    }

    /** Options handed to the decoder with the next prepare; replaces the ones set before. */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        // The list is only stored here and prepare never reads it, whereas GSYVideoPlayer passes
        // these options to the player it creates.
        this.optionModelList = optionModelList;
    }

    /** Whether a player is open full window in this activity. */
    public static boolean isFullState(Activity activity) {
        ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
        return vp.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID) != null;
    }

    /** Leaves the full window player; false when none is open. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = (Activity) context;
        if (!isFullState(activity)) {
            return false;
        }
        ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) vp.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        return full.backFromFullWindow();
    }

    @Override
    public void releaseMediaPlayer() {
        mainHandler.removeCallbacksAndMessages(null);
        url = null;
        prepared = false;
        playing = false;
        position = 0;
    }

    @Override
    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    @Override
    public GSYBaseVideoPlayer listener() {
        return listener;
    }
}
