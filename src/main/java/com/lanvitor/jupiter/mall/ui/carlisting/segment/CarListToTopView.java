/*
 * An image view that fades and slides in or out of view. show() starts it 48dp below its place at
 * alpha 0 and animates it to alpha 1 with no offset over 300 ms. hide() runs the reverse and sets
 * the view INVISIBLE when the fade ends. The animators are built on first use and then reused.
 * Visibility serves as the state: show does nothing while the view is VISIBLE and hide does
 * nothing while it is INVISIBLE, and each call cancels the other's running set.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanvitor.videoplayer.screen.DensityUtils2;

public class CarListToTopView extends AppCompatImageView{

    private final float offsetY = DensityUtils2.dpToPx(getContext(), 48);
    private ObjectAnimator alphaShow;
    private ObjectAnimator alphaHide;
    private ObjectAnimator translationShow;
    private ObjectAnimator translationHide;
    private AnimatorSet showSet;
    private AnimatorSet hideSet;

    public CarListToTopView(Context context) {
        super(context);
    }

    public CarListToTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarListToTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AnimatorListenerAdapter getListener(){

        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        };
    }

    public void show() {
        if (getVisibility()==VISIBLE){
            return;
        }
        if (alphaShow == null) {
            alphaShow = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        }
        if (translationShow == null) {
            // With a single target value the animator starts from the current translationY.
            // setTranslationY(offsetY) sets that value just before the set starts, so every slide
            // covers the full 48dp.
            translationShow = ObjectAnimator.ofFloat(this, "translationY", 0);
        }

        setTranslationY(offsetY);
        if (showSet == null) {
            showSet = new AnimatorSet();
            showSet.play(alphaShow).with(translationShow);
            showSet.setDuration(300);
        }
        if (hideSet != null && hideSet.isRunning()) {
            hideSet.cancel();
        }
        // Visibility is set after the start, so an INVISIBLE set by the hide listener during the
        // cancel above is overwritten.
        if (!showSet.isRunning()) {
            showSet.start();
            setVisibility(VISIBLE);
        }

    }

    public void hide() {
        if (getVisibility()==INVISIBLE){
            return;
        }
        if (alphaHide == null) {
            alphaHide = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            // Only the alpha animator carries the end listener, so the view turns INVISIBLE once
            // for each hide set that ends or is cancelled.
            alphaHide.addListener(getListener());
        }
        if (translationHide == null) {
            translationHide = ObjectAnimator.ofFloat(this, "translationY", offsetY);
        }
        if (hideSet == null) {
            hideSet = new AnimatorSet();
            hideSet.play(alphaHide).with(translationHide);
            hideSet.setDuration(300);
        }
        if (!hideSet.isRunning()) {
            hideSet.start();
        }
        // alphaHide always starts from 1, so a show cut short in mid-fade jumps to full opacity
        // before it fades out.
        if (showSet != null && showSet.isRunning()){
            showSet.cancel();
        }
    }


}
