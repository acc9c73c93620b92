/*
 * Shows a text message in a view that fades and slides into place, stays for two seconds, then
 * fades out while sliding 64dp up and goes GONE. The first show call builds four animators and two
 * sets that later calls reuse. Each later call cancels the running set, restarts the two-second
 * hide timer, and either animates in from transparent or jumps straight to full opacity.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * @description: 搜索条件提示成功-toast
 **/
public class CarListResultToast extends AppCompatTextView {
    public CarListResultToast(Context context) {
        super(context);
    }

    public CarListResultToast(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarListResultToast(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built by the first show call and null until then, which is why hideRunnable checks hideSet
     * for null.
     */
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator slideInAnimator;
    private AnimatorSet showSet;
    private AnimatorSet hideSet;

    /**
     * Each call makes a new listener, and both hide animators get one, so whichever of them ends
     * or is cancelled sets the view GONE.
     */
    private AnimatorListenerAdapter getListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        };
    }

    public void show(CharSequence text) {
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            fadeOutAnimator.addListener(getListener());
        }

        if (slideOutAnimator == null) {
            // The start and end values are fixed from getTranslationY() the first time show runs; a later
            // change of position does not move them.
            slideOutAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() - DensityUtils2.dpToPx(getContext(), 64f));
            slideOutAnimator.addListener(getListener());
        }
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        }
        if (slideInAnimator == null) {
            // This slides in from 64dp above the resting translation back to it, starting from the
            // slide-out end point.
            slideInAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY() - DensityUtils2.dpToPx(getContext(), 64f), getTranslationY());
        }

        if (showSet == null) {
            showSet = new AnimatorSet();
            showSet.play(fadeInAnimator).with(slideInAnimator);
        }

        if (hideSet == null) {
            hideSet = new AnimatorSet();
            hideSet.play(fadeOutAnimator).with(slideOutAnimator);
        }
        // Removing the pending hide means the text stays up for 2000 ms from the latest call, not
        // from the first one.
        removeCallbacks(hideRunnable);
        if (showSet.isRunning()) {
            showSet.cancel();
        } else if (hideSet.isRunning()) {
            hideSet.cancel();
        }
        // Alpha 0 is what a finished hide leaves, so only then is the slide-in replayed; a set
        // cancelled partway, say at alpha 0.4, just jumps to 1.
        if (getAlpha() == 0) {
            showSet.start();
        } else {
            setAlpha(1);
        }
        setText(text);
        // This comes after the cancel above because cancelling the hide set can run the listener
        // that sets GONE.
        this.setVisibility(VISIBLE);
        postDelayed(hideRunnable, 2000);
    }

    /**
     * Posted by show with a 2000 ms delay; a hide set that is still running is cancelled first, so
     * it replays from the start.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (hideSet != null) {
                if (hideSet.isRunning()) {
                    hideSet.cancel();
                }
                hideSet.start();
            }
        }
    };
}
