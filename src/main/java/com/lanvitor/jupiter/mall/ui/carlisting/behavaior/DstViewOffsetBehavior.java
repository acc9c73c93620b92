/*
 * Lays out the child through the overridable layoutChild, then applies top/bottom and left/right
 * offsets through a ViewOffsetHelper created at the first layout. Offsets set before that first
 * layout are stored as pending values and applied after the helper's onViewLayout call. Until then
 * the setters return false and the getters return 0.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class DstViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {


    private ViewOffsetHelper mViewOffsetHelper;
    private int mPendingTopAndBottomOffset = 0;
    private int mPendingLeftAndRightOffset = 0;

    public DstViewOffsetBehavior() {

    }

    public DstViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        if (mViewOffsetHelper == null) {
            mViewOffsetHelper = new ViewOffsetHelper(child);
        }
        // onViewLayout is called after every layout, and pending offsets are applied after it.
        mViewOffsetHelper.onViewLayout();

        // A pending value of 0 means nothing is stored, so a request for 0 before layout is
        // dropped.
        if (mPendingTopAndBottomOffset != 0) {
            mViewOffsetHelper.setTopAndBottomOffset(mPendingTopAndBottomOffset);
            mPendingTopAndBottomOffset = 0;
        }
        if (mPendingLeftAndRightOffset != 0) {
            mViewOffsetHelper.setLeftAndRightOffset(mPendingLeftAndRightOffset);
            mPendingLeftAndRightOffset = 0;
        }
        // Returning true tells CoordinatorLayout the child has been laid out here.
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * Before the helper exists, the latest value is kept for the next layout and false is
     * returned; a later call overwrites an earlier one.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (mViewOffsetHelper != null) {
            return mViewOffsetHelper.setTopAndBottomOffset(offset);
        } else {
            mPendingTopAndBottomOffset = offset;
        }
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (mViewOffsetHelper != null) {
            return mViewOffsetHelper.setLeftAndRightOffset(offset);
        } else {
            mPendingLeftAndRightOffset = offset;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return mViewOffsetHelper != null ? mViewOffsetHelper.getTopAndBottomOffset() : 0;
    }

    public int getLeftAndRightOffset() {
        return mViewOffsetHelper != null ? mViewOffsetHelper.getLeftAndRightOffset() : 0;
    }
}
