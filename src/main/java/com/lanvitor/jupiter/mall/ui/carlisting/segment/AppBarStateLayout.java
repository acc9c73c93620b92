/*
 * Tracks whether the app bar is fully expanded, fully collapsed or in between. It listens to its
 * own offset changes and stores one of three constants, which getState returns. Both constructors
 * register that listener, and expand() also sets the state directly.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AppBarStateLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    public static final int STATE_EXPANDED = 0;
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_IDLE = 2;
    private int state = STATE_EXPANDED;

    public void expand() {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        }
        setExpanded(true, true);
        // Set at once so getState reads expanded while the animation runs; offset callbacks during
        // it can change this to STATE_IDLE.
        state = STATE_EXPANDED;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height goes on as UNSPECIFIED, with the given size kept only as a hint, so children are
        // measured without the parent's height limit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
    }

    private void registerOffsetListener() {
        this.addOnOffsetChangedListener(this);
    }

    public AppBarStateLayout(Context context) {
        super(context);
        registerOffsetListener();
    }

    public AppBarStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerOffsetListener();
    }

    public int getState() {
        return state;
    }

    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            state = STATE_EXPANDED;
        } else if (-verticalOffset == appBarLayout.getTotalScrollRange()) {
            state = STATE_COLLAPSED;
        } else {
            state = STATE_IDLE;
        }
    }
}
