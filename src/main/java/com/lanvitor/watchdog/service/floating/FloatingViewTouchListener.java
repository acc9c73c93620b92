/*
 * Drags a floating view around the screen by shifting its window layout params on each move, and
 * fires a long click by hand when a press is held without moving. On down it records the raw touch
 * point, turns off the view's own long click and posts a delayed runnable. A move of at least one
 * whole pixel cancels that runnable, and so does an up that comes before the timeout. The runnable
 * and onTouch share the longPressTriggered flag, which the up branch reads to decide whether to
 * consume the event. Returning false lets the view's own touch handling run.
 */
package com.lanvitor.watchdog.service.floating;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Watchdog悬浮窗监听事件
 */
public class FloatingViewTouchListener implements View.OnTouchListener {
    /**
     * 用于拖动时重新设定悬浮窗view的位置
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 悬浮窗View
     */
    private View view;

    private WindowManager windowManager;

    /**
     * 记录初始按下时的位置
     */
    private float downX, downY;

    /**
     * 记录当前移动位置
     */
    private float lastRawX, lastRawY;

    /**
     * Milliseconds. It is used both as the delay for the long-press runnable and as the press
     * length that the up branch compares against.
     */
    private final int longPressTimeout = 1000;

    /**
     * 用于检测长按事件的Runnable
     */
    private LongPressRunnable longPressRunnable;

    /**
     * 长按事件是否已触发，用于在长按调用view.performLongClick()后，消费之后的up事件
     */
    private boolean longPressTriggered = false;

    /**
     * The view must already carry WindowManager.LayoutParams, which in practice means it has been
     * added through the window manager; otherwise the cast fails or layoutParams is null.
     */
    public FloatingViewTouchListener(View view, WindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
        layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        longPressRunnable = new LongPressRunnable(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        // getAction is used rather than getActionMasked, so multi-touch pointer events match no
        // case and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("tag", "-----down");
                downX = event.getRawX();
                downY = event.getRawY();
                lastRawX = downX;
                lastRawY = downY;
                /* down事件发生时，实现手动响应长按事件 */
                view.setLongClickable(false);
                longPressTriggered = false;
                view.postDelayed(longPressRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("tag", "-----move");
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                // Deltas are taken from the previous move, not from the down point, so each step
                // adds only the new offset; a 3.7 pixel move truncates to 3 and the 0.7 carries over.
                int movedX = (int) (currentX - lastRawX);
                int movedY = (int) (currentY - lastRawY);
                lastRawX += movedX;
                lastRawY += movedY;
                layoutParams.x += movedX;
                layoutParams.y += movedY;
                windowManager.updateViewLayout(view, layoutParams);

                /* 判定是否发生了拖动 */
                if (Math.abs(movedX) > 0 || Math.abs(movedY) > 0) {
                    flag = true;
                }
                /* 消解longPressRunnable */
                if (flag) {
                    view.removeCallbacks(longPressRunnable);
                }
                // Every move is consumed, even one that shifted zero pixels; the earlier flag only
                // decided whether to cancel the long press.
                flag = true;
                break;
            case MotionEvent.ACTION_UP:
                Log.i("tag", "-----up");
                // For example, down at 0 ms and up at 600 ms gives 600 < 1000, so the pending
                // runnable is removed. At 1000 ms or later the runnable has already been due to
                // run.
                if (event.getEventTime() - event.getDownTime() < longPressTimeout) {
                    /* 没有发生长按事件，消解之前发送的LongPressRunnable */
                    view.removeCallbacks(longPressRunnable);
                }
                /* 判定是否发生了长按事件或拖动事件，触发这些事件时拖动命令处理结束 */
                if (longPressTriggered || (event.getRawX() != downX) || (event.getRawY() != downY)) {
                    // The raw point is compared exactly, so any drift from the down point, even
                    // part of a pixel, consumes the up and keeps it from acting as a tap.
                    flag = true;
                }
                break;
        }
        return flag;
    }

    /**
     * 手动响应LongClick事件
     */
    class LongPressRunnable implements Runnable {

        private View view;
        LongPressRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // This calls the view's long-click listener directly, even though the down branch
            // turned off the view's own long clickability.
            view.performLongClick();
            // Set after the listener runs so that the next up in onTouch is consumed rather than
            // treated as a tap.
            longPressTriggered = true;
        }
    }
}
