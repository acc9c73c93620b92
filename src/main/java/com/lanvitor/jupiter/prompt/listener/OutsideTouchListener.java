/*
 * Treats a tap outside the single child of a container as a click on the container. Touches inside
 * the child's visible rectangle, or on containers without exactly one child, return false and are
 * left to normal handling.
 */
package com.lanvitor.jupiter.prompt.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class OutsideTouchListener implements View.OnTouchListener {

    private int downX;
    private int downY;

    private View.OnClickListener clickListener;

    public OutsideTouchListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final Rect rect = getChildRect((ViewGroup) v);
        if (rect == null) {
            return false;
        }

        // Raw screen coordinates are compared with the child's global visible rectangle.
        if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap counts only if the finger moved less than 10 pixels on each axis: down
                    // at (100, 200) and up at (108, 195) fires, up at (112, 200) does not.
                    if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                    break;
                default:
            }
            // Every event outside the child is consumed, including moves and cancels.
            return true;
        }
    }

    private Rect getChildRect(ViewGroup viewGroup) {
        if (viewGroup.getChildCount() == 1) {
            final View child = viewGroup.getChildAt(0);
            Rect rect = new Rect();
            child.getGlobalVisibleRect(rect);
            return rect;
        }
        return null;
    }
}
