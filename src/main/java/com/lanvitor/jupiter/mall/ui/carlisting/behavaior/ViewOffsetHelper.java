/*
 * Holds a view at a chosen offset from the place where layout last put it. onViewLayout must run
 * after every layout pass, because layout resets the view's top and left; it records them and then
 * reapplies the stored offsets. The setters move the view and return true only when the value
 * actually changes.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewOffsetHelper {
    private final View view;
    private int offsetLeft;
    private int offsetTop;
    private int layoutTop;
    private int layoutLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        applyOffsets();
    }

    private void applyOffsets() {
        // The view moves by the gap between the desired offset and its current offset. With
        // layoutTop 100, top 110 and offsetTop 30, it moves 20, to 130.
        ViewCompat.offsetTopAndBottom(this.view, this.offsetTop - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, this.offsetLeft - (this.view.getLeft() - this.layoutLeft));

    }

    public boolean setTopAndBottomOffset(int offset) {
        if (offsetTop != offset) {
            offsetTop = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (offsetLeft != offset) {
            offsetLeft = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    public int getLeftAndRightOffset() {
        return offsetLeft;
    }

    public int getLayoutTop() {
        return layoutTop;
    }

    public int getLayoutLeft() {
        return layoutLeft;
    }

}
