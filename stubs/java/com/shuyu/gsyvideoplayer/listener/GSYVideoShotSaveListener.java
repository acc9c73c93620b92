/*
 * Stand-in for GSYVideoPlayer's GSYVideoShotSaveListener (library not reachable here).
 */
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoShotSaveListener {
    void result(boolean success, File file);
}
