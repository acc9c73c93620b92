/*
 * Replaces the orientation listener inside a GSYVideoPlayer OrientationUtils with one that drives
 * the activity's orientation from sensor readings. installOrientationListener reaches the private
 * orientationEventListener field by reflection, disables the old listener and stores an
 * AutoRotateListener in its place. The new listener reads and updates the OrientationUtils state
 * (isLand, click flags, screen type) and clears its private mClick field by reflection. It
 * switches between portrait, landscape and reverse landscape and updates the fullscreen button
 * icon, except while the player is vertical-fullscreen by video size.
 */
package com.lanvitor.videoplayer.screen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.lang.reflect.Field;

public class OrientationHelper {

    // 通过反射替换OrientationUtils内部的方向监听器
    public static void installOrientationListener(Activity activity, OrientationUtils utils, GSYVideoPlayer player){
        if(activity == null || player == null || utils == null){
            return;
        }

        try{
            Field field = OrientationUtils.class.getDeclaredField("orientationEventListener");
            field.setAccessible(true);
            Object listener = field.get(utils);
            // The old listener is disabled first so it stops receiving sensor events once the
            // field no longer points to it.
            if(listener != null && listener instanceof OrientationEventListener){
                ((OrientationEventListener)OrientationEventListener.class.cast(listener)).disable();
            }
            field.set(utils, new AutoRotateListener(activity, utils, player));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static class AutoRotateListener extends OrientationEventListener {

        OrientationUtils orientationUtils;
        GSYVideoPlayer videoPlayer;
        Activity activity;

        /**
         * Clears or sets the private mClick field of OrientationUtils. Each handler below sets it
         * false after acting, so isClick() reads false on later readings.
         */
        void setUtilsClick(boolean isClick){
            if(orientationUtils != null){
                try{
                    Field f =  OrientationUtils.class.getDeclaredField("mClick");
                    if(f != null) {
                        f.setAccessible(true);
                        f.set(orientationUtils, isClick);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        public AutoRotateListener(Activity activity, OrientationUtils utils, GSYVideoPlayer player) {
            super(activity);
            orientationUtils = utils;
            videoPlayer = player;
            this.activity = activity;

            // Copies the enabled state of the utils, so installing the listener does not start
            // sensor delivery the utils had switched off.
            if(utils.isEnable()){
                enable();
            }else{
                disable();
            }
        }

        @Override
        public void onOrientationChanged(int rotation) {
            if (activity != null && videoPlayer != null && orientationUtils != null) {
                // sys is true only when system auto-rotate is on; a missing setting counts as off.
                boolean sys = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                if(videoPlayer == null || !videoPlayer.isVerticalFullByVideoSize()) {
                    // Upright means 0–30 or 330–359 degrees. Readings of 31–45, 95–244 and
                    // 301–329, and -1 when the device lies flat, match no branch and change
                    // nothing.
                    if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                        if (!sys && orientationUtils.isRotateWithSystem()) {
                            //do nothing
                        } else {
                            // After a click, a portrait reading settles the click state
                            // (clickPort, isLand 0). The exception is a screen that is landscape
                            // without a landscape click, which is left as is.
                            if (orientationUtils.isClick()) {
                                if (orientationUtils.getIsLand() > 0 && !orientationUtils.isClickLand()) {
                                } else {
                                    orientationUtils.setClickPort(true);
                                    setUtilsClick(false);
                                    orientationUtils.setIsLand(0);
                                }
                            } else {
                                // On a sensor-driven return from landscape (isLand 1 or 2), the
                                // activity goes to portrait with screen type 1, and the icon
                                // follows the current fullscreen state.
                                if (orientationUtils.getIsLand() > 0) {
                                    orientationUtils.setScreenType(1);
                                    activity.setRequestedOrientation(ActivityInfo
                                            .SCREEN_ORIENTATION_PORTRAIT);

                                    if(videoPlayer.getFullscreenButton() != null) {
                                        if(videoPlayer.isIfCurrentIsFullscreen()){
                                            videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getShrinkImageRes());
                                        }else{
                                            videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getEnlargeImageRes());
                                        }
                                    }

                                    orientationUtils.setIsLand(0);
                                    setUtilsClick(false);
                                }
                            }
                        }
                    } else if (((rotation >= 245) && (rotation <= 300))) {
                        // 245–300 degrees maps to normal landscape, tracked as isLand 1. It is
                        // ignored when following system rotation with auto-rotate off, unless the
                        // player is fullscreen.
                        if (!sys && orientationUtils.isRotateWithSystem() && !videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                            //do nothing
                        } else {
                            if (orientationUtils.isClick()) {
                                // After a click, the state syncs to landscape only if it already
                                // was 1 or the click was to portrait; otherwise the reading waits.
                                if (orientationUtils.getIsLand() == 1 || orientationUtils.isClickPort()) {
                                    orientationUtils.setClickLand(true);
                                    setUtilsClick(false);
                                    orientationUtils.setIsLand(1);
                                }
                            } else {
                                if (orientationUtils.getIsLand() != 1) {
                                    orientationUtils.setScreenType(0);
                                    activity.setRequestedOrientation(ActivityInfo
                                            .SCREEN_ORIENTATION_LANDSCAPE);

                                    if(videoPlayer.getFullscreenButton() != null) {
                                        videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getShrinkImageRes());
                                    }

                                    orientationUtils.setIsLand(1);
                                    setUtilsClick(false);
                                }
                            }
                        }
                    } else if ((rotation > 45) && (rotation < 95)) {
                        // 46–94 degrees maps to reverse landscape, tracked as isLand 2, under the
                        // same rules as the 245–300 branch.
                        if (!sys && orientationUtils.isRotateWithSystem() && !videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                            //do nothing
                        } else {
                            if (orientationUtils.isClick()) {
                                if (orientationUtils.getIsLand() == 2 || orientationUtils.isClickPort()) {
                                    orientationUtils.setClickLand(true);
                                    setUtilsClick(false);
                                    orientationUtils.setIsLand(2);
                                }
                            } else {
                                if (orientationUtils.getIsLand() != 2) {
                                    orientationUtils.setScreenType(0);
                                    activity.setRequestedOrientation(ActivityInfo
                                            .SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                                    if(videoPlayer.getFullscreenButton() != null) {
                                        videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getShrinkImageRes());
                                    }
                                    orientationUtils.setIsLand(2);
                                    setUtilsClick(false);
                                }
                            }
                        }
                    }
                }


            }
        }
    }

}
