/*
 * Stand-in for GSYVideoPlayer's GSYVideoShotListener (library not reachable here).
 */
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
