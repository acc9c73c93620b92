/*
 * Positions a view under an AppBarLayout sibling inside a CoordinatorLayout. Any AppBarLayout
 * counts as a dependency, and each time it moves or resizes the view is translated to sit at its
 * bottom edge. Vertical nested scrolls from descendants are accepted. The remaining touch, layout,
 * scroll and fling callbacks pass straight to the base behavior and at most log, so this behavior
 * never takes scroll distance or fling velocity for itself.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ListBehavior extends CoordinatorLayout.Behavior<View> {

    public ListBehavior() {
        super();
    }

    public ListBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /*------------------------------------------------拦截touch------------------------------------------------*/

    /**
     * 拦截处理事件，类似于Viewgroup的onInterceptTouchEvent，一旦它返回true，这以后的事件只会传递给这个预先拦截了的
     * 所谓的这以后的事件是指同一系列的事件，比如 ACTION_DOWN MOVE UP
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }


    /*------------------------------------------------child 摆放------------------------------------------------*/

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {

        // super keeps CoordinatorLayout's default placement; the offset below the bar comes only
        // from the translation set in onDependentViewChanged.
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /*------------------------------------------------对于dependencyview的处理------------------------------------------------*/

    // 依赖 AppBarLayout，自己摆放在它的下面
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Returning true makes CoordinatorLayout lay out the AppBarLayout before this view and
        // call onDependentViewChanged whenever the AppBarLayout changes.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Translation equals the dependency's bottom edge: a bar at y = -80 with height 200 gives
        // 120, so the view follows the bar as it scrolls up. The translation is added to the
        // view's laid-out top, so the view lands right under the bar only while it is laid out at
        // the top.
        child.setTranslationY(dependency.getY() + dependency.getHeight());
        return true;
    }



    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        Log.e("tag", "onStartNestedScroll: ");
        // Only the vertical bit decides: VERTICAL | HORIZONTAL returns true and HORIZONTAL alone
        // returns false. onNestedScrollAccepted, onNestedPreScroll and onNestedScroll reach this
        // behavior for a gesture only after this returns true.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }



    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        Log.e("tag", "onNestedFling: ");
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    /*------------------------------------------------分发滚动到child------------------------------------------------*/

    // 这些回调的消费是在 NestedScrollingChild 的接口中调用相关方法时 expeted 回调
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // consumed is left as the base behavior leaves it, so the scrolling target keeps the whole
        // dy.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        Log.e("tag", "dyConsumed: " + dyConsumed + "--->dyUnconsumed: " + dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
        Log.e("tag", "onNestedScrollAccepted: ");
    }

}
