/*
 * Frame that slides down from above the screen and slides back up. It parks itself at mHiddenY
 * once measured; show animates it down to just below the status bar, and scheduleHide, a tap or an
 * upward fling animates it back. A tap, unless a hide is already running, hides it quickly and
 * then calls performClick, so click listeners run as it leaves. Delayed work is posted to one
 * main-thread handler, and cancelAnimations clears pending show and hide runs from it.
 */
package com.lanvitor.jupiter.webview.ui.segment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;

public class FakePushWindow extends FrameLayout {

    private static final int ANIMATION_DURATION = 250;

    /**
     * Negative offset that puts the view fully above the screen; 0 means not yet measured.
     */
    private int mHiddenY;
    private GestureDetector mGestureDetector;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public FakePushWindow(Context context) {
        super(context);
        initGestureDetector();
    }

    public FakePushWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public FakePushWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Negative velocityY is an upward fling, which hides at once; other flings get the
                // default handling.
                if (velocityY < 0) {
                    scheduleHide(0);
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    private void handleTap() {
        // Ignored while a hide is running. The hide takes 150 ms and the click is posted with the
        // same delay, so it fires about when the view is gone.
        if (mHideAnimator == null || !mHideAnimator.isRunning()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performClick();
                }
            }, 150);
            animateHide(150);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height becomes an upper limit, so the view wraps its content.
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);

        boolean hideDistanceCalculated = mHiddenY != 0;
        // Recomputed on every measure: with a measured height of 200 and a status bar of 60,
        // mHiddenY is -260. Only the first measure moves the view there; later ones keep the
        // current position so a shown window does not jump.
        mHiddenY = -(getMeasuredHeight() + StatusBarUtil.getStatusBarHeight(getContext()));
        if (!hideDistanceCalculated) {
            setTranslationY(mHiddenY);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        // Consumes every event so the detector sees whole gestures, including the up event that
        // confirms a tap.
        return true;
    }

    public void scheduleHide(long delay) {
        // Posts the hide after delay milliseconds; a later show removes it.
        mHandler.postDelayed(mHideRunnable, delay);
    }

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            animateHide(ANIMATION_DURATION);
        }
    };

    private Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            animateShow();
        }
    };

    public void cancelAnimations() {
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.removeCallbacks(mShowRunnable);
        animate().cancel();
        if (mShowAnimator != null) mShowAnimator.cancel();
        if (mHideAnimator != null) mHideAnimator.cancel();
        // Snaps the view back to its hidden position without animating.
        setTranslationY(mHiddenY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        this.animate().cancel();
        if (mShowAnimator != null) mShowAnimator.cancel();
        if (mHideAnimator != null) mHideAnimator.cancel();
    }

    private ObjectAnimator mHideAnimator;

    private void animateHide(long duration) {
        mHandler.removeCallbacks(mHideRunnable);
        if (mShowAnimator != null) mShowAnimator.cancel();
        if (mHideAnimator != null) mHideAnimator.cancel();
        // Starts from the current translation, so a half-shown window hides from where it is.
        mHideAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), mHiddenY);
        mHideAnimator.setDuration(duration);
        mHideAnimator.start();
    }

    public void show() {
        // Pending show and hide runs are dropped first, so only this show takes effect.
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.post(mShowRunnable);
    }

    private ObjectAnimator mShowAnimator;

    private void animateShow() {
        mHandler.removeCallbacks(mShowRunnable);
        if (mHideAnimator != null && mHideAnimator.isRunning()) {
            mHideAnimator.cancel();
        }
        if (mShowAnimator != null) mShowAnimator.cancel();
        // Always starts from the hidden position and ends at the status bar height, so the top
        // edge sits just below the status bar.
        mShowAnimator = ObjectAnimator.ofFloat(this, "translationY", mHiddenY, StatusBarUtil.getStatusBarHeight(getContext()));
        mShowAnimator.setDuration(ANIMATION_DURATION);
        mShowAnimator.setTarget(this);
        mShowAnimator.start();
    }
}
