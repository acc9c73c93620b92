/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (library not reachable here): follows the
 * sensor to turn the activity between portrait and landscape while enabled, and keeps the state
 * of a manual fullscreen click. The listener and click fields keep the names callers reach by
 * reflection.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private OrientationEventListener orientationEventListener;
    private int mIsLand;
    private int screenType;
    private boolean mClick;
    private boolean mClickLand;
    private boolean mClickPort;
    private boolean mEnable = true;
    private boolean mRotateWithSystem = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.videoPlayer = player;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The stub ignores the system auto-rotate setting and mRotateWithSystem, and has
                // no reverse-landscape band. The library skips turns while auto-rotate is off and
                // turns to reverse landscape for the opposite tilt.
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    if (mIsLand > 0 && !mClick) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mIsLand = 0;
                    }
                } else if ((rotation >= 230) && (rotation <= 310)) {
                    if (mIsLand != 1 && !mClick) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mIsLand = 1;
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /** A click on the fullscreen button turns the screen and marks the turn as manual. */
    public void resolveByClick() {
        // The stub never clears mClick, so after one click the sensor no longer turns the screen.
        // The library clears it once the device reaches the orientation the click asked for.
        mClick = true;
        if (mIsLand == 0) {
            screenType = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
            mClickLand = false;
        } else {
            screenType = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
            mClickPort = false;
        }
    }

    /** Back to portrait when leaving fullscreen; answers how long the turn takes (0: none). */
    public int backToProtVideo() {
        if (mIsLand > 0) {
            mClick = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
            mClickPort = false;
            return 500;
        }
        return 0;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void releaseListener() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void setIsLand(int isLand) {
        this.mIsLand = isLand;
    }

    public boolean isClick() {
        return mClick;
    }

    public boolean isClickLand() {
        return mClickLand;
    }

    public void setClickLand(boolean clickLand) {
        this.mClickLand = clickLand;
    }

    public boolean isClickPort() {
        return mClickPort;
    }

    public void setClickPort(boolean clickPort) {
        this.mClickPort = clickPort;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public boolean isRotateWithSystem() {
        return mRotateWithSystem;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.mRotateWithSystem = rotateWithSystem;
    }
}
