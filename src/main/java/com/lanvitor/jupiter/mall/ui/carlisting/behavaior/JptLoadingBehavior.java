package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.jupiter.mall.ui.carlisting.NavMenuView;

/**
 * Keeps the child's top margin equal to the measured height of the NavMenuView it depends on.
 */
public class JptLoadingBehavior extends CoordinatorLayout.Behavior<View>{
    public JptLoadingBehavior() {
    }

    public JptLoadingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NavMenuView;
    }
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean handled = false;
        if (dependency != null && child != null){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // The margin is changed in place without calling requestLayout. It takes effect on the
            // next layout pass.
            params.topMargin = dependency.getMeasuredHeight();
            handled = true;
        }
        return handled;
    }
}
