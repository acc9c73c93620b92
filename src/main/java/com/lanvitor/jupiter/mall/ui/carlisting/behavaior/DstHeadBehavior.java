/*
 * Lets the user drag the child itself by touch, moving translationY between getScrollRange (a
 * negative value) and 0, and flinging it on release. onInterceptTouchEvent claims a gesture that
 * starts inside the child once it passes touch slop. onTouchEvent then applies each move as a
 * translation and, on up, passes the tracked velocity to flingHeader, whose HeaderFlingRunnable
 * plays out mScroller frame by frame. Both touch callbacks share mLastTouchY, mActivePointerId,
 * mIsBeingDragged and mVelocityTracker. onFlingStart, stopFling, getScrollRange and
 * getHeaderHeight are the hooks a subclass uses to coordinate its own scrolling.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.segment.DestinyRefreshLayout;

public class DstHeadBehavior<V extends View> extends DstViewOffsetBehavior<V> {


    private static final String TAG = "DstHeadBehavior";

    private Runnable mFlingRunnable;
    /**
     * Package-private and created lazily by flingHeader; stopScroller halts it.
     */
    Scroller mScroller;

    private static final int INVALID_POINTER = -1;

    /**
     * Set at a down inside the child; while it is INVALID_POINTER, moves are ignored.
     */
    private int mActivePointerId = INVALID_POINTER;

    /**
     * Y of the last down, or of the last move that crossed slop or was applied.
     */
    private int mLastTouchY;

    private DestinyRefreshLayout mRefreshLayout;


    /**
     * -1 means not yet read; it is filled from ViewConfiguration on the first event.
     */
    private int mTouchSlop = -1;

    private VelocityTracker mVelocityTracker;

    private boolean mIsBeingDragged;
    /**
     * Scales velocity for both touch flings and nested pre-flings.
     */
    static final float VELOCITY_FACTOR = 0.8f;

    public DstHeadBehavior() {
    }

    public DstHeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        DestinyLog.error(TAG, "----》");
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Once dragging, every move is intercepted at once, with no new slop check.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any running fling through the subclass hook.
                stopFling();
                mIsBeingDragged = false;
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                if (parent.isPointInChildBounds(child, x, y)) {
                    mLastTouchY = y;
                    mActivePointerId = ev.getPointerId(0);
                    obtainVelocityTracker();
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y - mLastTouchY);
                // mLastTouchY moves only when slop is crossed, so onTouchEvent's first delta is
                // measured from that point.
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastTouchY = y;

                }
                break;
            }
        }

        // The tracker exists only after a down inside the child, so moves from a down elsewhere
        // are not tracked.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        DestinyLog.error(TAG, "====");
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                if (parent.isPointInChildBounds(child, x, y)) {
                    mLastTouchY = y;
                    mActivePointerId = ev.getPointerId(0);
                    obtainVelocityTracker();
                } else {
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(pointerIndex);
                int dy = mLastTouchY - y;
                // Slop is taken off the first delta so the child doesn't jump. With slop 8, last y
                // 500 and y 480, dy is 20 and becomes 12.
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mIsBeingDragged = true;
                    if (dy > 0) {
                        dy -= mTouchSlop;
                    } else {
                        dy += mTouchSlop;
                    }
                }

                if (mIsBeingDragged) {
                    mLastTouchY = y;
                    // A positive dy (finger moving up) lowers the translation, clamped to
                    // [scrollRange, 0]. With range -300, translation -290 and dy 20, the result is
                    // -310, clamped to -300.
                    float translationY = child.getTranslationY() - dy;
                    float scrollRange = getScrollRange(child);
                    float maxTranslation = 0f;

                    child.setTranslationY(MathUtils.clamp(translationY, scrollRange, maxTranslation));
                }

                // The search starts at the child itself and climbs its parents.
                if (mRefreshLayout == null) {
                    mRefreshLayout = findRefreshLayout(child);
                }
                if (mRefreshLayout != null) {
                    // Enabled only while the child is fully shown and the event y is below
                    // mLastTouchY; otherwise disabled when getPtrIndicator().s() returns true.
                    if (ev.getY() - mLastTouchY > 0 && child.getTranslationY() == 0) {
                        mRefreshLayout.setEnabled(true);
                    } else {
                        if (mRefreshLayout.getPtrIndicator().s()) {
                            mRefreshLayout.setEnabled(false);
                        }
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // Pixels per second; the Y velocity is positive when the finger moves down.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float yvel = VelocityTrackerCompat.getYVelocity(
                            mVelocityTracker, mActivePointerId);
                    flingHeader(child, yvel * VELOCITY_FACTOR);
                }
            }
            // ACTION_UP falls through to here, so drag state and the tracker are reset after the
            // fling starts.
            case MotionEvent.ACTION_CANCEL: {

                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }

            default:
                break;
        }

        // The tracker is null after up or cancel, so those events are not added twice.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
        // Consumes every event that reaches here; a down outside the child, or a move with no
        // tracked pointer, returned false earlier.
        return true;
    }


    private DestinyRefreshLayout findRefreshLayout(View v) {
        if (mRefreshLayout != null) return mRefreshLayout;
        if (v == null) return null;
        if (v instanceof DestinyRefreshLayout) {
            mRefreshLayout = (DestinyRefreshLayout) v;
            return mRefreshLayout;
        }
        return findRefreshLayout((View) v.getParent());
    }

    /**
     * @return 可滑动的范围
     */
    public int getScrollRange(V v) {
        // Negative, so the child can hide all but getHeaderHeight. With a measured height of 300px
        // and a header of 144px, the range is -156.
        return -(v.getMeasuredHeight() - getHeaderHeight());
    }

    public int getHeaderHeight() {
        return DensityUtils2.dpToPx(Sdk.getHostInfo().getApplication(), 48.0F);
    }

    /**
     * Flings the header with the given vertical velocity.
     */
    final boolean flingHeader(V child, float velocityY) {
        boolean flinging = false;
        if (mFlingRunnable != null) {
            child.removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null)
            mScroller = new Scroller(child.getContext());
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }

        mScroller.fling(
                0, -Math.round(child.getTranslationY()),
                0, Math.round(-velocityY),
                0, 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE);

        if (mScroller.computeScrollOffset()) {
            // Tells the subclass before posting, so its own scroller can stop first.
            onFlingStart();
            mFlingRunnable = new HeaderFlingRunnable(child);
            ViewCompat.postOnAnimation(child, mFlingRunnable);
            flinging = true;
        }
        return flinging;
    }

    void onFlingStart() {
    }

    void stopFling() {

    }

    /**
     * Stops only mScroller; HeaderFlingRunnable then stops reposting on its next frame.
     */
    void stopScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
    }

    private void obtainVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }


    /**
     * Sets translation to -currY each frame; reaching or passing either bound clamps the value and
     * force-finishes the scroller, which ends the reposting.
     */
    private class HeaderFlingRunnable implements Runnable {

        private final V mTarget;

        HeaderFlingRunnable(V target) {

            mTarget = target;
        }

        @Override
        public void run() {
            float newTransY;
            if (mTarget != null && mScroller != null) {
                if (mScroller.computeScrollOffset()) {
                    newTransY = -mScroller.getCurrY();
                    if (newTransY > 0) {
                        //超过底部
                        mScroller.forceFinished(true);
                        newTransY = 0;
                    } else if (newTransY < getScrollRange(mTarget)) {
                        //超过顶部
                        mScroller.forceFinished(true);
                        newTransY = getScrollRange(mTarget);
                    } else {
                        ViewCompat.postOnAnimation(mTarget, this);
                    }
                    mTarget.setTranslationY(newTransY);
                }
            }
        }
    }


}
