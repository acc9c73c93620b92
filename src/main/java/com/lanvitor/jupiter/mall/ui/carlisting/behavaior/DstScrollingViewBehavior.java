/*
 * Ties scrolling content to an AppBarLayout: any AppBarLayout is a dependency, the first one
 * serves as the header for measuring and layout, and each movement of the app bar is mirrored onto
 * the child. With a top inset of 0, getChildHeight and getScrollRange both come from the app bar's
 * measured height.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

public class DstScrollingViewBehavior extends DstHeaderScrollingViewBehavior {

    public static final String TAG = "DstScrollingViewBehavior";
    public DstScrollingViewBehavior() {
        super();
    }

    public DstScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        offsetChild(parent, child, dependency);
        return false;
    }

    @Override
    protected View findHeaderView(List<View> dependencies) {
        // Returns the first AppBarLayout in dependency order, or null when there is none.
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if (isAppBar(view)) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected int getChildHeight(View header) {
        // A non-app-bar header falls back to the base measured height.
        return isAppBar(header) ? Math.max(0, header.getMeasuredHeight() - getTopInset()) : super.getChildHeight(header);
    }

    private int getTopInset() {
        return 0;
    }

    private boolean isAppBar(View view) {
        return view != null && view instanceof AppBarLayout;
    }

    private void offsetChild(CoordinatorLayout parent, View child, View dependency) {
        Log.d("offsetChildAsNeeded", "" + (int) ((-dependency.getTranslationY() / (1f * getScrollRange(dependency))) * getChildHeight(dependency)));

        // Scales the app bar's hidden fraction by its height. With height 300 and translation
        // -150, the value is (150 / -300) * 300 = -150, so the child moves with the bar; the int
        // cast truncates.
        child.setTranslationY((int) ((-dependency.getTranslationY() / (1f * getScrollRange(dependency))) * getChildHeight(dependency)));

    }

    private int getScrollRange(View dependency) {
        // Negative measured height of the app bar, minus an inset that is 0 here.
        return -(dependency.getMeasuredHeight() - getTopInset());
    }
}
