/*
 * Moves an AppBarLayout header by translationY within the range from minus its measured height to
 * 0, in step with a nested-scrolling child. Pre-scrolls collapse the header before the content
 * moves up, and expand it on the way down only once the RecyclerView content is at its top. Every
 * pre-fling is consumed: a private Scroller runs the fling and AppBarFlingRunnable splits each
 * frame's delta between the header translation and target.scrollBy. expand and collapse animate
 * through AppBarSettleRunnable for a time proportional to the distance left. mAppBarLayout is
 * cached at layout, and getMinOffset and getHeaderHeight read it, so they need a layout pass
 * first.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.segment.DestinyRefreshLayout;

public class DstBehavior extends DstHeadBehavior<AppBarLayout> {

    private static final String TAG="DstBehavior";
    /**
     * Scroller for pre-flings and expand/collapse, kept apart from the inherited mScroller that
     * drives header touch flings; it is built from the host application context.
     */
    private Scroller mScroller2;
    private AppBarLayout mAppBarLayout;
    /**
     * Settle time in milliseconds for the full range; expand and collapse scale it by the fraction
     * of the range still to travel.
     */
    private static final int SETTLE_DURATION = 400;

    /**
     * Found on the first lookup and kept from then on.
     */
    private DestinyRefreshLayout mRefreshLayout2;
    private AppBarFlingRunnable mFlingRunnable2;
    private AppBarSettleRunnable mSettleRunnable;
    boolean mFlag = false;


    public DstBehavior() {
        initScroller();
    }

    public DstBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        mScroller2 = new Scroller(Sdk.getHostInfo().getApplication());
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // Kept so members without an app-bar parameter can reach the header; it is refreshed on
        // every layout.
        mAppBarLayout = child;
    }

    /**
     * RecyclerView所用
     */
    private boolean isItemVisible(RecyclerView recyclerView, int pos) {
        boolean isVisible = false;
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if (mLayoutManager != null) {
            View view = mLayoutManager.getChildAt(pos);
            if (view != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                final int topEdge = mLayoutManager.getDecoratedTop(view) - lp.topMargin;
                if (topEdge >= mLayoutManager.getPaddingTop() && topEdge < (mLayoutManager.getHeight()
                        - mLayoutManager.getPaddingBottom())) {
                    isVisible = true;
                }
            }
        }
        return isVisible;
    }

    /**
     * 内容处于顶部
     */
    private boolean isContentAtTop(View target, AppBarLayout appBarLayout) {
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0
                    || isItemVisible(recyclerView, 0);
        }
        return false;
    }


    /**
     * 是否可以滚动
     */
    public boolean canScrollAppBar(AppBarLayout appBarLayout) {
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        DestinyLog.error(TAG,"onStartNestedScroll: ");
        // Horizontal-only scrolls are refused, so no pre-scroll or pre-fling callbacks follow for
        // them.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0 && canScrollAppBar(child);
    }

    /**
     * 预滑动
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        handlePreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    /**
     * Walks up the parent chain from v until it reaches a DestinyRefreshLayout, and returns null
     * at the root. After the first hit, the argument is ignored.
     */
    private DestinyRefreshLayout findRefreshLayout(View v) {
        if (mRefreshLayout2 != null) return mRefreshLayout2;
        if (v == null) return null;
        if (v instanceof DestinyRefreshLayout) {
            mRefreshLayout2 = (DestinyRefreshLayout) v;
            return mRefreshLayout2;
        }
        return findRefreshLayout((View) v.getParent());
    }


    /**
     * A positive dy means the content is being scrolled up. Pull-to-refresh is enabled only for dy
     * <= 0 with the header fully shown; otherwise it is disabled when getPtrIndicator().s()
     * returns true, and left unchanged when it does not.
     */
    public void handlePreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        DestinyRefreshLayout refreshLayout = findRefreshLayout(coordinatorLayout);
        if (refreshLayout != null) {
            if (dy <= 0 && abl.getTranslationY() == 0) {
                refreshLayout.setEnabled(true);
            } else {
                if (refreshLayout.getPtrIndicator().s()) {
                    refreshLayout.setEnabled(false);
                }
            }
        }

        float newTransY;
        // Collapse first: the header moves up by dy down to the min offset, and the whole dy is
        // consumed even when clamping uses only part of it. With height 300, translation -250 and
        // dy 80, the result is -330, clamped to -300, and consumed is 80.
        if (dy > 0 && abl.getTranslationY() > getMinOffset(abl)) {
            newTransY = abl.getTranslationY() - dy;
            newTransY = newTransY < getMinOffset(abl) ? getMinOffset(abl) : newTransY;
            abl.setTranslationY(newTransY);
            consumed[1] = dy;
        } else if (dy < 0 && isContentAtTop(target, abl) && abl.getTranslationY() < 0) {
            newTransY = abl.getTranslationY() - dy;
            newTransY = newTransY > 0 ? 0 : newTransY;
            abl.setTranslationY(newTransY);
            consumed[1] = dy;
        }

    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        return handlePreFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }

    /**
     * Always returns true, so the target never flings by itself. Pending runnables are removed and
     * the scroller stopped, then an unbounded fling starts from 0 with velocity scaled by
     * VELOCITY_FACTOR, and currY tracks the raw fling distance for AppBarFlingRunnable.
     */
    public boolean handlePreFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        if (mFlingRunnable2 != null) {
            abl.removeCallbacks(mFlingRunnable2);
            mFlingRunnable2 = null;
        }

        if (mSettleRunnable != null) {
            // Settle runnables are posted on the cached mAppBarLayout, so they are removed from it
            // rather than from abl.
            mAppBarLayout.removeCallbacks(mSettleRunnable);
            mSettleRunnable = null;
        }

        if (!mScroller2.isFinished()) {
            mScroller2.forceFinished(true);
        }

        mScroller2.fling(0, 0, 0, Math.round(VELOCITY_FACTOR * velocityY), Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);

        if (mScroller2.computeScrollOffset()) {
            // Stops the inherited touch-fling scroller so the two scrollers don't move the header
            // at once.
            stopScroller();
            // mFlingDown is true for a positive velocity, the same sign as a collapsing dy in
            // handlePreScroll.
            mFlingRunnable2 = new AppBarFlingRunnable(abl, target, velocityY > 0);
            ViewCompat.postOnAnimation(abl, mFlingRunnable2);
        }
        return true;
    }

    @Override
    public int getScrollRange(AppBarLayout appBarLayout) {
        // Touch drags on the header clamp to this value, so they can hide the whole bar rather
        // than stopping 48dp short.
        return getMinOffset(appBarLayout);
    }

    public int getMinOffset(AppBarLayout abl) {
        // Ignores abl and reads the cached mAppBarLayout.
        return -mAppBarLayout.getMeasuredHeight();
    }

    @Override
    public int getHeaderHeight() {
        // Full measured height of the cached bar in place of the base class's fixed 48dp.
        return mAppBarLayout.getMeasuredHeight();
    }

    @Override
    void onFlingStart() {
        // flingHeader calls this before a header touch fling; stopping this scroller makes a
        // running AppBarFlingRunnable stop reposting on its next frame.
        if (mScroller2 != null && !mScroller2.isFinished()) {
            mScroller2.forceFinished(true);
        }
    }

    public boolean isExpanded() {
        // False before the first layout, because mAppBarLayout is still null.
        return mAppBarLayout != null && mAppBarLayout.getTranslationY() == 0;
    }

    public int getCurrentOffset() {
        // The cast truncates toward zero, and the result is 0 before the first layout.
        return mAppBarLayout == null ? 0 : (int) (mAppBarLayout.getTranslationY());
    }

    public void expand() {

        if (mScroller2 == null || mAppBarLayout == null) return;
        if (!mScroller2.isFinished()) {
            mScroller2.forceFinished(true);
        }

        if (mSettleRunnable != null) {
            mAppBarLayout.removeCallbacks(mSettleRunnable);
            mSettleRunnable = null;
        }

        // dis is the distance still hidden. With height 300 and translation -150, dis is 150,
        // ratio 0.5 and duration 200ms; the scroll starts at -150 and moves by +150 to 0.
        float dis = -mAppBarLayout.getTranslationY();
        float scrollRange = -getMinOffset(mAppBarLayout);
        float ratio = dis / scrollRange;
        float duration = ratio * SETTLE_DURATION;
        mScroller2.startScroll(0, Math.round(-dis), 0, Math.round(dis), Math.round(duration));

        // The settle runnable then copies currY into translationY frame by frame.
        if (mScroller2.computeScrollOffset()) {
            mSettleRunnable = new AppBarSettleRunnable();
            ViewCompat.postOnAnimation(mAppBarLayout, mSettleRunnable);
        }
    }

    public void collapse() {
        if (mScroller2 == null || mAppBarLayout == null) return;
        if (!mScroller2.isFinished()) {
            mScroller2.forceFinished(true);
        }

        if (mSettleRunnable != null) {
            mAppBarLayout.removeCallbacks(mSettleRunnable);
            mSettleRunnable = null;
        }
        // Distance left to the min offset. With height 300 and translation -100, dis is 200, ratio
        // 2/3, and duration about 267ms; the scroll runs from -100 by -200 to -300.
        float dis = mAppBarLayout.getTranslationY() - getMinOffset(mAppBarLayout);
        float scrollRange = -getMinOffset(mAppBarLayout);
        float ratio = dis / scrollRange;
        float duration = ratio * SETTLE_DURATION;

        mScroller2.startScroll(0, Math.round(mAppBarLayout.getTranslationY()), 0, Math.round(-dis), Math.round(duration));

        if (mScroller2.computeScrollOffset()) {
            mSettleRunnable = new AppBarSettleRunnable();
            ViewCompat.postOnAnimation(mAppBarLayout, mSettleRunnable);
        }
    }

    @Override
    void stopFling() {
        // Runs on ACTION_DOWN in the base intercept. Both scrollers are stopped, so the fling and
        // settle runnables stop reposting on their next frame.
        cancelScroll();
    }

    public void cancelScroll() {
        stopScroller();
        if (mScroller2 != null && !mScroller2.isFinished()) {
            mScroller2.forceFinished(true);
        }
    }

    /**
     * Replays the pre-fling frame by frame, using the scroller's currY change since the last frame
     * as the scroll delta.
     */
    private class AppBarFlingRunnable implements Runnable {
        private final AppBarLayout mAppBarLayout;
        private final View mTarget;
        private final boolean mFlingDown;
        /**
         * Starts at 0, matching the fling's start y.
         */
        private int mLastScrollY;

        AppBarFlingRunnable(AppBarLayout layout, View target, boolean flingDown) {
            mAppBarLayout = layout;
            mTarget = target;
            mFlingDown = flingDown;
        }

        @Override
        public void run() {

            float newTransY;
            if (mAppBarLayout != null && mScroller2 != null) {
                if (mScroller2.computeScrollOffset()) {
                    float dy = mScroller2.getCurrY() - mLastScrollY;
                    if (mFlingDown) {

                        // The header takes the delta first; any overshoot past the min offset goes
                        // to the target. With min -300, translation -280 and dy 50, the result is
                        // -330: the target scrolls 30 and the header sits at -300.
                        if (mAppBarLayout.getTranslationY() > getMinOffset(mAppBarLayout)) {

                            newTransY = mAppBarLayout.getTranslationY() - dy;
                            if (newTransY < getMinOffset(mAppBarLayout)) {
                                mTarget.scrollBy(0, (int) (getMinOffset(mAppBarLayout) - newTransY));
                                newTransY = getMinOffset(mAppBarLayout);
                            }
                            mAppBarLayout.setTranslationY(newTransY);
                        } else {
                            // With the header fully collapsed, the whole delta scrolls the target.
                            mTarget.scrollBy(0, (int) dy);
                        }
                    } else {
                        // The content scrolls until it reaches its top, and then the delta expands
                        // the header up to 0. After that, frames change nothing but keep running
                        // until the scroller ends.
                        if (!isContentAtTop(mTarget, DstBehavior.this.mAppBarLayout)) {
                            mTarget.scrollBy(0, (int) dy);
                        } else {
                            if (mAppBarLayout.getTranslationY() < 0) {

                                newTransY = mAppBarLayout.getTranslationY() - dy;
                                newTransY = newTransY > 0 ? 0 : newTransY;
                                mAppBarLayout.setTranslationY(newTransY);
                            }
                        }
                    }

                    // Reposts only while computeScrollOffset is true; a finished or force-finished
                    // scroller ends the loop.
                    mLastScrollY = mScroller2.getCurrY();
                    ViewCompat.postOnAnimation(mAppBarLayout, this);
                }
            }
        }

    }


    /**
     * Copies the settle scroll's currY straight into the cached header's translation each frame.
     */
    private class AppBarSettleRunnable implements Runnable {

        @Override
        public void run() {
            if (mScroller2.computeScrollOffset()) {
                mAppBarLayout.setTranslationY(mScroller2.getCurrY());
                ViewCompat.postOnAnimation(mAppBarLayout, mSettleRunnable);
            }
        }
    }
}
