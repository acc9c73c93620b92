/*
 * Stand-in for GSYVideoPlayer's LockClickListener (library not reachable here).
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
