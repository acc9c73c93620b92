/*
 * RecyclerView for horizontal lists inside a vertically scrolling parent. It records the
 * touch-down point, and on any move whose horizontal distance is at least the vertical one it asks
 * its ancestors not to intercept and claims the gesture itself. Mostly vertical moves keep
 * RecyclerView's own interception result.
 */
package com.lanvitor.jupiter.mine.segment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滚动的recyclerView，解决和父view上下滚动的事件冲突
 *
 */
public class HorizontalRecyclerView extends RecyclerView {

    float downX = 0;
    float downY = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The base call still runs on every event so RecyclerView's own drag tracking stays
        // current.
        boolean result = super.onInterceptTouchEvent(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - downX);
                float dy = Math.abs(e.getY() - downY);
                if (dx > 0 || dy > 0) {
                    // Ties go horizontal: dx 5 and dy 5 claim the gesture, while dx 3 and dy 6
                    // keep the base result.
                    if (dx >= dy) {
                        requestDisallowInterceptTouchEvent(true);// 请求parent不拦截
                        result = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up event is never intercepted, so taps reach the children.
                result = false;
                break;
        }
        return result;
    }
}
