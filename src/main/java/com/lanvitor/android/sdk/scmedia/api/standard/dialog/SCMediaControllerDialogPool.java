/*
 * Shows and hides the overlays drawn over the player (brightness, volume, seek time, buffering and
 * replay). Each one is created lazily on its first show inside the shared container and kept in a
 * field for reuse. The background layout works as a cover whose color the time, buffer and replay
 * paths switch on and off, and which dismissAll resets; brightness and volume leave it alone.
 * Brightness and volume go through showDialog, which does nothing once a host Activity is
 * finishing, while the other three call show directly.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 播放器之上 消息对话框的管理者
 *
 */
public class SCMediaControllerDialogPool {

    /**
     * May be any Context; only when it is an Activity does showDialog check whether it is
     * finishing.
     */
    protected Context mContext;

    /**
     * Its background color is the cover, while the dialogs are built with mLayoutContainer as
     * their parent.
     */
    protected ViewGroup mLayoutBackground;
    protected ViewGroup mLayoutContainer;

    /**
     * Each dialog field stays null until its show method first runs, and dismissAll does not reset
     * them, so later shows reuse the same object.
     */
    protected SCMediaControllerProgressDialog mBrightnessDialog;
    protected SCMediaControllerProgressDialog mVolumeDialog;
    protected SCMediaControllerTimeDialog mTimeDialog;
    protected SCMediaControllerBufferDialog mBufferDialog;
    protected SCMediaControllerReplayDialog mReplayDialog;

    public SCMediaControllerDialogPool(ViewGroup layoutBackground, ViewGroup layoutContainer, Context context) {
        mLayoutBackground = layoutBackground;
        mLayoutContainer = layoutContainer;
        mContext = context;
    }

    /**
     * Accepts null so a dialog that was never created is simply skipped.
     */
    private void showDialog(@Nullable SCMediaControllerBaseDialog dialog) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismissDialog(@Nullable SCMediaControllerBaseDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the cover and empties the container directly instead of dismissing each dialog, so
     * the dialog objects remain in their fields.
     */
    public void dismissAll() {
        setLayoutCover(false);
        //FIXME 移除管理中的所有dialog
        mLayoutContainer.removeAllViews();
        mLayoutContainer.setVisibility(View.GONE);
    }

    /**
     * The same color is set whichever dialog asks, so the cover is one shared state for the time,
     * buffer and replay dialogs.
     */
    private void setLayoutCover(boolean show) {
        mLayoutBackground.setBackgroundColor(Color.parseColor(show ? "#8c000000" : "#00000000"));
    }

    /**
     * 显示亮度Dialog
     *
     * @param percent 百分比
     */
    public void showBrightnessDialog(int percent) {
        if (mBrightnessDialog == null) {
            mBrightnessDialog = new SCMediaControllerProgressDialog(mContext, mLayoutContainer);
            // The label is set only at creation; later calls only update the progress.
            mBrightnessDialog.setText("亮度");
        }
        mBrightnessDialog.setProgress(percent);
        showDialog(mBrightnessDialog);
    }

    /**
     * 取消显示亮度Dialog
     */
    public void dismissBrightnessDialog() {
        dismissDialog(mBrightnessDialog);
    }

    /**
     * 显示音量Dialog
     *
     * @param percent 百分比
     */
    public void showVolumeDialog(int percent) {
        if (mVolumeDialog == null) {
            mVolumeDialog = new SCMediaControllerProgressDialog(mContext, mLayoutContainer);
            mVolumeDialog.setText("音量");
        }
        mVolumeDialog.setProgress(percent);
        showDialog(mVolumeDialog);
    }

    /**
     * 取消显示音量Dialog
     */
    public void dismissVolumeDialog() {
        dismissDialog(mVolumeDialog);
    }

    /**
     * 显示进度Dialog
     *
     * @param currentTime 时间
     * @param totalTime   总共时间
     * @param percent     百分比
     */
    public void showTimeDialog(String currentTime, String totalTime, int percent) {
        if (mTimeDialog == null) {
            mTimeDialog = new SCMediaControllerTimeDialog(mContext, mLayoutContainer);
        }
        mTimeDialog.setTimeNow(currentTime);
        mTimeDialog.setTimeTotal(totalTime);
        mTimeDialog.setProgress(percent);
        // Guarding on isShowing lets repeated calls refresh the texts and progress without showing
        // again or re-applying the cover.
        if (!mTimeDialog.isShowing()) {
            setLayoutCover(true);
            mTimeDialog.show();
        }
    }

    /**
     * 取消显示进度Dialog
     */
    public void dismissTimeDialog() {
        // Clears the cover even if the buffer or replay dialog is still showing, since all three
        // share it.
        if (mTimeDialog != null && mTimeDialog.isShowing()) {
            mTimeDialog.dismiss();
            setLayoutCover(false);
        }
    }

    /**
     * 显示加载Dialog
     */
    public void showBufferDialog() {
        if (mBufferDialog == null) {
            mBufferDialog = new SCMediaControllerBufferDialog(mContext, mLayoutContainer);
        }
        if (!mBufferDialog.isShowing()) {
            mBufferDialog.show();
            setLayoutCover(true);
        }
    }

    /**
     * 取消显示加载Dialog
     */
    public void dismissBufferDialog() {
        if (mBufferDialog != null && mBufferDialog.isShowing()) {
            mBufferDialog.dismiss();
            setLayoutCover(false);
        }
    }

    /**
     * 显示播放完毕的提示 Dialog
     */
    public void showReplayDialog(View.OnClickListener replayListener) {
        if (mReplayDialog == null) {
            mReplayDialog = new SCMediaControllerReplayDialog(mContext, mLayoutContainer);
            // The listener is attached only when the dialog is first created; a different listener
            // passed on later calls is ignored.
            mReplayDialog.setReplayListener(replayListener);
        }
        if (!mReplayDialog.isShowing()) {
            mReplayDialog.show();
            setLayoutCover(true);
        }
    }

    /**
     * 取消显示播放完毕的提示 Dialog
     */
    public void dismissReplayDialog() {
        if (mReplayDialog != null && mReplayDialog.isShowing()) {
            mReplayDialog.dismiss();
            setLayoutCover(false);
        }
    }
}
