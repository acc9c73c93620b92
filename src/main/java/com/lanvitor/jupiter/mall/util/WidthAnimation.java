/*
 * Animates a view's width toward a target by rewriting its layout width each frame and requesting
 * layout. The start width is read in the constructor, so a view not yet laid out starts from 0.
 */
package com.lanvitor.jupiter.mall.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {


    private int startWidth;
    private View view;
    private int targetWidth;

    public WidthAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.startWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, start 100 and target 300 at interpolatedTime 0.5 give 200; the int cast
        // truncates.
        view.getLayoutParams().width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        view.requestLayout();
    }


    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }


    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
