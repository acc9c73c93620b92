/*
 * Measures and places a scrolling view beneath a header that the subclass picks from its
 * CoordinatorLayout dependencies in findHeaderView. Measuring gives the view the parent height
 * minus the header's measured height plus getChildHeight(header), so with the default hook the
 * view gets the full parent height. Layout places it from the header's bottom according to its
 * gravity, shifts it up by the overlap, and records the vertical gap. With no header found,
 * default CoordinatorLayout layout is used.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.List;

public abstract class DstHeaderScrollingViewBehavior extends DstViewOffsetBehavior<View> {

    /**
     * Both rects are reused on every layout.
     */
    private final Rect mChildRect = new Rect();
    private final Rect mOutRect = new Rect();
    /**
     * Gap between the child's top and the header bottom at the last layout; it is 0 when there is
     * no header.
     */
    private int mVerticalGap = 0;
    /**
     * Overlap in pixels from setOverlayOffset; 0 turns overlap off.
     */
    private int mOverlayOffset;

    public DstHeaderScrollingViewBehavior() {
        super();
    }

    public DstHeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT or WRAP_CONTENT heights are handled; fixed heights return false and
        // get default measuring.
        if (childLpHeight == CoordinatorLayout.LayoutParams.MATCH_PARENT
                || childLpHeight == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
            // 筛选出需要的那个head
            List<View> dependencies = parent.getDependencies(child);
            final View header = findHeaderView(dependencies);
            if (header != null) {
                // Passes fitsSystemWindows from header to child; when it takes effect, a new
                // layout is requested and this pass skips measuring.
                if (ViewCompat.getFitsSystemWindows(header) && !ViewCompat.getFitsSystemWindows(child)) {
                    ViewCompat.setFitsSystemWindows(child, true);
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        child.requestLayout();
                        return true;
                    }
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec with size 0 falls back to the parent's current height.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }

                // With parent 1000, a header of 300 and the default getChildHeight of 300, the
                // available height is 1000 - 300 + 300 = 1000.
                availableHeight = availableHeight - header.getMeasuredHeight();
                availableHeight = availableHeight + getChildHeight(header);int heightMeasureSpec;
                // MATCH_PARENT gets exactly the available height, and WRAP_CONTENT gets at most
                // that.
                if (childLpHeight == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            availableHeight, View.MeasureSpec.EXACTLY);
                } else {
                    // Is WRAP_CONTENT
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            availableHeight, View.MeasureSpec.AT_MOST);
                }

                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        heightMeasureSpec, heightUsed);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final List<View> dependencies = parent.getDependencies(child);
        final View header = findHeaderView(dependencies);

        if (header != null && child != null) {
            final CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = mChildRect;
            // The bottom edge is the parent height plus the header bottom, so the full height fits
            // under the header. With parent 1000, header bottom 300 and no padding or margins, the
            // rect runs from 300 to 1300.
            available.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final Rect out = mOutRect;
            if (out != null) {
                GravityCompat.apply(
                        resolveGravity(lp.gravity),
                        child.getMeasuredWidth(),
                        child.getMeasuredHeight(),
                        available,
                        out,
                        layoutDirection);

                // For a positive offset, the ratio of 1 makes the overlap equal the offset,
                // clamped to [0, offset].
                final int overlap = getOverlapPixels(header);
                child.layout(
                        out.left,
                        out.top - overlap,
                        out.right,
                        out.bottom - overlap);
                // Taken from out.top before the overlap shift, so a top margin of 16 gives a gap
                // of 16.
                mVerticalGap = out.top - header.getBottom();
            }
        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
            mVerticalGap = 0;
        }
    }

    /**
     * Hook that scales mOverlayOffset; 1 here.
     */
    float getOverlapRatio(View child) {
        return 1f;
    }

    final int getOverlapPixels(View dependency) {
        if (mOverlayOffset == 0) {
            return 0;
        } else {
            return MathUtils.clamp((int) (getOverlapRatio(dependency) * mOverlayOffset), 0, mOverlayOffset);
        }
    }

    abstract View findHeaderView(List<View> dependencies);

    public final void setOverlayOffset(int offset) {
        mOverlayOffset = offset;
    }

    public final int getOverlayOffset() {
        return mOverlayOffset;
    }

    private static int resolveGravity(int gravity) {
        // NO_GRAVITY becomes start|top, so the child is placed at the top-left of the available
        // rect in left-to-right layouts.
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }

    /**
     * Hook for measuring; a subclass can return less than the full header height.
     */
    int getChildHeight(View header) {
        return header.getMeasuredHeight();
    }

    final int getVerticalGap(){
        return mVerticalGap;
    }
}
