/*
 * A GridView meant to sit inside another scrolling view.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid inside a list row: it measures all its rows (no scrolling of its own) and leaves touches
 * to the card around it.
 */
public class GridViewForScrollView_NoTouch extends GridView {

    public GridViewForScrollView_NoTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can carry, because its top two
        // bits hold the mode. Under AT_MOST the grid measures every row, so its height is the full
        // content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Returning false declines every touch, so the grid neither scrolls nor shows presses; the
     * event goes back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
