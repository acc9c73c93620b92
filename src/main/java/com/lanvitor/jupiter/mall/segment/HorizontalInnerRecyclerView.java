/*
 * A RecyclerView for use inside a scrolling parent that keeps horizontal drags for itself. A
 * GestureDetector reports a scroll step as true when horizontal movement is larger than vertical.
 * On such events, both interception and touch handling ask the parent not to intercept. Otherwise
 * the parent may intercept again and normal RecyclerView handling decides.
 */
package com.lanvitor.jupiter.mall.segment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class HorizontalInnerRecyclerView extends RecyclerView {
    private GestureDetector gestureDetector;

    public HorizontalInnerRecyclerView(Context context) {
        super(context);
        initGestureDetector();
    }

    public HorizontalInnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public HorizontalInnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Example: distanceX 12 and distanceY 5 count as horizontal. Equal values count as
                // vertical.
                return Math.abs(distanceY) < Math.abs(distanceX);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        if (gestureDetector.onTouchEvent(ev)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Intercepting claims the rest of the gesture for this view's onTouchEvent.
            result = true;
        } else {
            // Releasing the request lets a mostly vertical drag still reach the parent.
            getParent().requestDisallowInterceptTouchEvent(false);
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Once this view handles a horizontal drag, the parent is kept from taking the rest of the
        // gesture.
        if (gestureDetector.onTouchEvent(e)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(e);
    }
}
