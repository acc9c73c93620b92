/*
 * Stand-in for GSYVideoPlayer's GSYVideoViewBridge (library not reachable here): what a player
 * view asks of the engine that plays its url.
 */
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    void prepare(String url);

    void start();

    void pause();

    void seekTo(long time);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    /** The info code the engine sends when the video turns; the extra gives the degrees. */
    int getRotateInfoFlag();

    void releaseMediaPlayer();

    void setListener(GSYBaseVideoPlayer listener);

    GSYBaseVideoPlayer listener();
}
