/*
 * Relays each gesture callback it overrides to a swappable SimpleOnGestureListener, so a
 * GestureDetector can be built once around this instance while the real handling is changed later
 * through setDelegate. Until a delegate is set, calls go to a plain SimpleOnGestureListener, whose
 * callbacks do nothing and return false.
 */
package com.lanvitor.apps.destiny.imageviwer.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 转发手势监听器
 */
public class ForwardingGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Starts as a no-op listener so forwarding works before any delegate is installed.
     */
    private GestureDetector.SimpleOnGestureListener delegate = new GestureDetector.SimpleOnGestureListener();

    /**
     * 设置手势代理，将具体的手势回调委托给指定的手势监听器
     *
     * @param delegate 手势代理
     */
    public void setDelegate(GestureDetector.SimpleOnGestureListener delegate) {
        // The delegate must be non-null, because every forwarding method calls it without a check;
        // it takes effect for all later callbacks.
        this.delegate = delegate;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        delegate.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return delegate.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return delegate.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        delegate.onShowPress(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return delegate.onDown(e);
    }

    /**
     * 回调方法
     *
     * @param e the motion event
     * @return the delegate's result
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return delegate.onDoubleTap(e);
    }

    /**
     * 回调方法
     *
     * @param e the motion event
     * @return the delegate's result
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // This receives the down, move and up events of the second tap, not just one notification;
        // ZoomableGestureListener relies on that for drag-to-zoom.
        return delegate.onDoubleTapEvent(e);
    }


    /**
     * 回调方法
     *
     * @param e the motion event
     * @return the delegate's result
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return delegate.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return delegate.onSingleTapUp(e);
    }
}
