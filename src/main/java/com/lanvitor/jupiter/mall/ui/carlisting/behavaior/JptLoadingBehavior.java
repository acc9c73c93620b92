/*
 * Keeps a view pushed below any NavMenuView by setting its top margin to the menu's measured
 * height each time the menu changes.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.jupiter.mall.ui.carlisting.NavMenuView;

public class JptLoadingBehavior extends CoordinatorLayout.Behavior<View>{
    public JptLoadingBehavior() {
    }

    public JptLoadingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every NavMenuView sibling becomes a dependency.
        return dependency instanceof NavMenuView;
    }
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean handled = false;
        if (dependency != null && child != null){
            // Requires margin layout params; any other type fails the cast.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // The margin is changed in place and a layout is requested when it differs, so it takes
            // effect on the following layout pass.
            int height = dependency.getMeasuredHeight();
            // With a menu height of 120 and a margin of 0, the margin becomes 120; a repeat call
            // at 120 changes nothing.
            if (params.topMargin != height) {
                params.topMargin = height;
                child.requestLayout();
            }
            // Reports true whenever both views are present, even when the margin is unchanged.
            handled = true;
        }
        return handled;
    }
}
