/*
 * Stand-in for GSYVideoPlayer's GSYRenderView (library not reachable here): the surface the
 * decoder draws into. This engine draws no frames, so no player holds one.
 */
package com.shuyu.gsyvideoplayer.render;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;

import java.io.File;

public class GSYRenderView {

    public void taskShotPic(GSYVideoShotListener listener, boolean high) {
        listener.getBitmap(null);
    }

    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener listener) {
        listener.result(false, file);
    }
}
