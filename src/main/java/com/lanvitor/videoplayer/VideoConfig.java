/*
 * Lazily creates one shared settings object that holds drawable ids for image placeholders, load
 * failures and the share icon, plus an optional share callback. Readers such as the list adapter
 * fetch these ids through getInstance each time they bind, so a setter called later affects only
 * views bound after it.
 */
package com.lanvitor.videoplayer;

import android.content.Context;
import android.view.View;

import com.lanvitor.videoplayer.data.ShareParams;

public class VideoConfig {
    private static VideoConfig instance;
    /**
     * The failure drawable defaults to the same id as the placeholder.
     */
    private int placeholderResId = ResourceIds.drawable.place_holder;
    private int failureResId = ResourceIds.drawable.place_holder;
    private int shareResId = ResourceIds.drawable.share;
    /**
     * Stays null until setShareCallback is called; no default is supplied here.
     */
    private ShareCallback shareCallback;

    public static VideoConfig getInstance() {
        // Double-checked creation. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating an
        // instance.
        if (instance == null) {
            synchronized (VideoConfig.class) {
                if (instance == null) {
                    instance = new VideoConfig();
                }
            }
        }
        return instance;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public int getFailureResId() {
        return failureResId;
    }

    public void setFailureResId(int failureResId) {
        this.failureResId = failureResId;
    }

    public int getShareResId() {
        return shareResId;
    }

    public void setShareResId(int shareResId) {
        this.shareResId = shareResId;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public interface ShareCallback {
        void onShare(Context context);

        void onShareView(View v, ShareParams param);
    }
}
