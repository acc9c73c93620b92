/*
 * Stand-in for IJKPlayer's IjkMediaPlayer (a native decoder, outside engine, not reachable here):
 * only the option category callers name.
 */
package tv.danmaku.ijk.media.player;

/**
 * Only the format option category is kept, with the value 1 that IJKPlayer gives it; unlike the
 * library's player, this class has no native decoder and no options, data source or playback
 * methods, so it can be named and constructed but cannot play anything.
 */
public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
}
