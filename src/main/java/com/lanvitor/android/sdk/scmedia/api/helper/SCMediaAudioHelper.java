/*
 * Plays audio with no UI by wrapping an SCMediaPlayer and adding a queue of URLs. The builder
 * supplies the player options and the caller's callbacks. The helper installs its own callbacks on
 * the player, which forward to the caller's and also drive the queue. setup stores a copy of the
 * list and start plays its head through doStart. The remaining URLs become prefetchUrls: they are
 * prefetched when a track begins, and the next one is started when a track completes. setup must
 * run before start, or start throws.
 */
package com.lanvitor.android.sdk.scmedia.api.helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.lanvitor.android.sdk.scmedia.api.cache.SCMediaCache;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaBufferCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaInfoCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaStatusCallback;
import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 给纯音频播放用的控件，没有什么界面
 */
public class SCMediaAudioHelper {

    private SCMediaPlayer mediaPlayer;
    private SCMediaInfoCallback mediaInfoCallback;
    private SCMediaStatusCallback statusCallback;
    private SCMediaBufferCallback bufferCallback;
    private AudioManager audioManager;

    // 在一首歌曲完了之后，会把这个列表延续到下一首歌曲，也就是实现排队播放
    private List<String> urls;
    private List<String> prefetchUrls;
    /**
     * True only between pause and the next start, setup or stop. It decides whether start resumes
     * the current track or restarts the queue.
     */
    private boolean paused;

    private SCMediaAudioHelper(Context context, SCAudioOptionBuilder builder) {
        initPlayer(builder);
        initAudioManager(context);
    }

    private void initAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void initPlayer(SCAudioOptionBuilder builder) {
        mediaPlayer = new SCMediaPlayer(builder.playerType);
        mediaPlayer.setUsingOpenSLES(builder.usingOpenSLES);
        mediaPlayer.setUsingMediaCodec(builder.usingMediaCodec);
        mediaPlayer.setNeedCache(builder.needCache);
        mediaInfoCallback = builder.mediaInfoCallback;
        bufferCallback = builder.bufferCallback;
        statusCallback = builder.statusCallback;

        // 状态变化回调
        mediaPlayer.setStatusCallback(new SCMediaStatusCallback() {
            @Override
            public boolean onError(SCMediaPlayer player, int what, int extra) {
                return statusCallback != null ? statusCallback.onError(player, what, extra) : true;
            }

            @Override
            public void onCompletion(SCMediaPlayer player) {
                if (statusCallback != null) statusCallback.onCompletion(player);
                // Passes prefetchUrls itself to doStart, which removes its head, so the queue
                // moves on by one track per completion. For example, with [a, b, c], start plays a
                // and leaves [b, c], then b leaves [c], then c leaves [], and after that nothing
                // more is started.
                if (prefetchUrls != null && prefetchUrls.size() != 0) doStart(prefetchUrls);
            }

            @Override
            public void onBegan(SCMediaPlayer player) {
                if (statusCallback != null) statusCallback.onBegan(player);
                // Prefetching of the tracks still queued starts only once the current track has
                // begun. SCMediaCache ignores the request unless the cache is installed.
                doPrefetch();
            }
        });

        // 缓冲回调
        mediaPlayer.setBufferCallback(new SCMediaBufferCallback() {
            @Override
            public void onBufferStart(SCMediaPlayer mp) {
                if (bufferCallback != null) bufferCallback.onBufferStart(mp);
            }

            @Override
            public void onBufferingUpdate(SCMediaPlayer mp, int percent) {
                if (bufferCallback != null) bufferCallback.onBufferingUpdate(mp, percent);
            }

            @Override
            public void onBufferEnd(SCMediaPlayer mp) {
                if (bufferCallback != null) bufferCallback.onBufferEnd(mp);
            }
        });

        // 信息通知回调
        mediaPlayer.setInfoCallback(new SCMediaInfoCallback() {
            @Override
            public boolean onInfo(SCMediaPlayer player, int what, int extra) {
                return mediaInfoCallback != null ? mediaInfoCallback.onInfo(player, what, extra) : true;
            }
        });
    }

    /**
     * 直接建立播放的 URL
     *
     * @param url 播放链接
     */
    public void setup(String url) {
        if (url == null) throw new IllegalArgumentException("\u64ad\u653e\u7684URL\u4e0d\u80fd\u4e3a\u7a7a");
        List<String> temp = new ArrayList<>();
        temp.add(url);
        setup(temp);

    }

    /**
     * 建立可以排队播放的 URL
     *
     * @param urls 播放列表
     */
    public void setup(List<String> urls) {
        if (urls == null || urls.isEmpty()) throw new IllegalArgumentException("\u64ad\u653e\u7684URL\u4e0d\u80fd\u4e3a\u7a7a");
        // Copying the list means later changes to the caller's list do not change the queue.
        this.urls = new ArrayList<>(urls);
        paused = false;
    }

    /**
     * 开始播放
     */
    public void start() {
        if (urls == null || urls.isEmpty()) throw new IllegalArgumentException("\u64ad\u653e\u7684URL\u4e0d\u80fd\u4e3a\u7a7a");
        if (paused) {
            paused = false;
            mediaPlayer.start();
            return;
        }
        // When not resuming, the current playback is stopped and the queue plays again from its
        // first URL, using a fresh copy.
        mediaPlayer.stop();
        doStart(new ArrayList<>(urls));
    }

    private void doStart(List<String> url) {
        // Removes the head from the list passed in. When this comes from start, that list is a copy
        // of urls, so urls itself stays whole and each start plays the queue from its head.
        String temp = url.remove(0);
        // Whatever remains is the queue shared with onCompletion and doPrefetch. For a single URL
        // it is empty, so nothing is prefetched or played afterwards.
        prefetchUrls = url;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(temp);
        mediaPlayer.setStartAfterPrepared(true);
        mediaPlayer.prepareAsync();
        mediaPlayer.start();
    }

    private void doPrefetch() {
        if (prefetchUrls != null && prefetchUrls.size() != 0) {
            // Uses the default percent of 100 for every track still queued.
            SCMediaCache.prefetchTask(prefetchUrls);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        mediaPlayer.pause();
        paused = true;
    }

    /**
     * 停止播放
     */
    public void stop() {
        mediaPlayer.stop();
        // Clearing paused makes the next start restart the queue from its head instead of
        // resuming.
        paused = false;
    }

    /**
     * 释放播放器
     */
    public void release() {
        mediaPlayer.release();
    }

    /**
     * 设置声音是否外放
     *
     * @param on true 外放
     */
    public void setSpeakerphoneOn(boolean on) {
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            // With the speaker off, the mode is communication on API 21 and later and in-call
            // below that. With the speaker on, the mode is always normal.
            if (Build.VERSION.SDK_INT >= 21) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Apart from the OpenSLES flag, the options and callbacks that initPlayer reads come from the
     * base builder. build creates the helper and its player immediately.
     */
    public static class SCAudioOptionBuilder extends SCMediaBaseOptionBuilder<SCAudioOptionBuilder, SCMediaAudioHelper> {

        private boolean usingOpenSLES = false;// 是否使用 OpenSLES 播放

        public SCAudioOptionBuilder setUsingOpenSLES(boolean usingOpenSLES) {
            this.usingOpenSLES = usingOpenSLES;
            return this;
        }

        @Override
        public SCMediaAudioHelper build(Context context) {
            return new SCMediaAudioHelper(context, this);
        }
    }
}
