/*
 * Text view that shows a short tip with a slide-down fade-in, then hides it with a slide-up
 * fade-out and sets itself GONE. showText builds the two animator sets, cancels whichever one is
 * running, sets the text and posts hideRunnable. hideRunnable then starts the hide set.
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
import android.view.View;

import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * 提示文字，动画显示。
 *    * 显示隐藏结合。
 */

public class FadingTipTextView extends AppCompatTextView {
    public FadingTipTextView(Context context) {
        super(context);
    }

    public FadingTipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingTipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ObjectAnimator fadeOut;
    private ObjectAnimator fadeIn;
    private ObjectAnimator slideOut;
    private ObjectAnimator slideIn;
    private AnimatorSet showSet;
    private AnimatorSet hideSet;
    /**
     * A new listener is made for each call; fadeOut and slideOut each get one, so
     * setVisibility(GONE) runs when either of them ends.
     */
    private AnimatorListenerAdapter getListener(){
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        };
    }
    /**
     * The animators are created lazily on the first call, so slide positions are fixed from getTranslationY()
     * at that moment. The 2000ms hide timer restarts on every call. A fully transparent view
     * animates in; any other alpha snaps straight to 1.
     */
    public void showText(CharSequence text) {
        if (fadeOut == null) {
            fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            fadeOut.addListener(getListener());
        }
        if (slideOut == null) {
            // Moves from the current offset to 64dp above it.
            slideOut = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() - DensityUtils2.dpToPx(getContext(), 64));
            slideOut.addListener(getListener());
        }
        if (fadeIn == null) {
            fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        }
        if (slideIn == null) {
            // The reverse of slideOut: comes down from 64dp above to the resting offset.
            slideIn = ObjectAnimator.ofFloat(this, "translationY", getTranslationY() - DensityUtils2.dpToPx(getContext(), 64), getTranslationY());
        }
        if (showSet == null) {
            showSet = new AnimatorSet();
            showSet.play(fadeIn).with(slideIn);
        }
        if (hideSet == null) {
            hideSet = new AnimatorSet();
            hideSet.play(fadeOut). with(slideOut);
        }

        removeCallbacks(hideRunnable);
        // Cancelling stops the animators at their current values. A cancelled hide still fires
        // onAnimationEnd and sets GONE, which setVisibility(VISIBLE) below undoes.
        if (showSet.isRunning()) {
            showSet.cancel();
        } else if (hideSet.isRunning()) {
            hideSet.cancel();
        }
        // After a hide set is cancelled midway, alpha is part-faded, so this takes the snap
        // branch; translationY stays where the cancel left it.
        if (getAlpha() == 0) {
            showSet.start();
        } else {
            setAlpha(1);
        }
        setText(text);
        this.setVisibility(View.VISIBLE);
        postDelayed(hideRunnable, 2000);
    }

    /**
     * Restarts the hide set from its start values, cancelling any run that is still in progress.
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
