/*
 * A pull-to-refresh container that chooses, for each touch event, between its parent's refresh
 * handling and plain view-group dispatch. While the header is at rest, a callback set with
 * setDispatchToucheventCallback makes the choice. Once the header has left its start position,
 * refresh handling always wins. isReadyForRefresh reports whether the header is at rest and treats
 * a missing indicator as at rest.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.lanvitor.segment.DestinyRefreshLayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MallRefreshLayout extends DestinyRefreshLayout {

    /**
     * The callback is read on every dispatch, so swapping it or setting null takes effect from the
     * next touch event.
     */
    public void setDispatchToucheventCallback(DispatchTouchCallback callback) {
        dispatchCallback = callback;
    }

    public MallRefreshLayout(Context context) {
        super(context);
    }

    public MallRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With reduce on, a pull that starts sideways is left to the list (its rows scroll
     * horizontally) instead of moving the refresh header.
     */
    public void setIsReduceSensitive(boolean reduce) {
        disableWhenHorizontalMove(reduce);
    }

    public boolean isReadyForRefresh() {
        final PtrIndicator indicator = getPtrIndicator();
        return indicator == null || indicator.isInStartPosition();
    }

    private DispatchTouchCallback dispatchCallback;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The moved-header check runs first, so a pull already under way is never handed to plain
        // dispatch in mid-gesture.
        final PtrIndicator indicator = getPtrIndicator();
        boolean result;
        // When indicator.hasLeftStartPosition() holds, the refresh layout keeps full handling whatever the callback
        // says.
        if (indicator != null && indicator.hasLeftStartPosition()) {
            Log.d("MallRefreshLayout", "dispatchTouchEvent");
            result = super.dispatchTouchEvent(event);
        } else if (dispatchCallback != null && !dispatchCallback.canChildScrollUp()) {
            // 回调返回 false 时绕过下拉刷新的处理，直接交给 ViewGroup 分发
            Log.d("MallRefreshLayout", "dispatchTouchEventSupper");
            result = super.dispatchTouchEventSupper(event);
        } else {
            Log.d("MallRefreshLayout", "dispatchTouchEvent");
            result = super.dispatchTouchEvent(event);
        }

        return result;
    }

    public interface DispatchTouchCallback {
        public boolean canChildScrollUp();
    }

}
