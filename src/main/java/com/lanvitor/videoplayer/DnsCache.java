/*
 * Keeps one process-wide boolean flag that callers can set, reset and query. Separately, it hands
 * the shared GSYVideoManager a list of two ijkplayer format-category options.
 */
package com.lanvitor.videoplayer;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DnsCache {
    /**
     * Static, so all callers share one value. It starts false and changes only through setDnsFlag
     * and resetDnsFlag.
     */
    private static boolean dnsFlag = false;

    public static void resetDnsFlag() {
        dnsFlag = false;
    }

    public static void applyDnsOptions() {
        VideoOptionModel videoOptionModel1 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel1);
        list.add(videoOptionModel2);
        // The manager receives a freshly built list holding only these two options.
        GSYVideoManager.instance().setOptionModelList(list);
    }

    public static boolean isDnsFlagSet() {
        return dnsFlag;
    }

    public static void setDnsFlag() {
        dnsFlag = true;
    }
}
