/*
 * Turns raw touch events into pan, pinch and rotate values. Each MotionEvent goes to a
 * MultiPointerTracker, and this controller registers itself as that tracker's listener. It relays
 * every begin, update and end to one optional GestureControllerListener, passing itself so the
 * listener can read the values. Translation, scale and rotation are computed on demand by
 * comparing the tracker's previous and current coordinates of up to two pointers. commit() moves
 * that baseline to the current positions, so later reads are relative to the moment of the commit.
 */
package com.lanvitor.apps.destiny.imageviwer.gestures;

import android.view.MotionEvent;

/**
 * 解析手势事件
 * 支持放大、缩小、拖拽等操作
 */
public class GestureController implements MultiPointerTracker.TrackerListener {

    private final MultiPointerTracker tracker;
    private GestureControllerListener listener = null;

    public GestureController(MultiPointerTracker multiPointerTracker) {
        tracker = multiPointerTracker;
        // Registering here means relaying works from the first event, and the tracker keeps a
        // reference to this controller.
        tracker.setListener(GestureController.this);
    }

    /**
     * 构造一个新的实例
     */
    public static GestureController create() {
        return new GestureController(MultiPointerTracker.create());
    }

    /**
     * 设置开始执行手势的监听器
     */
    public void onGestureBegin(GestureControllerListener l) {
        // Shares its name with the tracker callback below but only stores the listener, replacing
        // any earlier one; passing null stops relaying.
        listener = l;
    }

    /**
     * 重置手势状态
     */
    public void reset() {
        tracker.reset();
    }

    /**
     * 处理触摸事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        return tracker.handleTouchEvent(event);
    }

    @Override
    public void onGestureBegin(MultiPointerTracker tracker) {
        if (null != listener) {
            listener.onGestureBegin(GestureController.this);
        }
    }

    @Override
    public void onGestureUpdate(MultiPointerTracker tracker) {
        if (null != listener) {
            listener.onGestureUpdate(GestureController.this);
        }
    }

    @Override
    public void onGestureEnd(MultiPointerTracker tracker) {
        if (null != listener) {
            listener.onGestureEnd(GestureController.this);
        }
    }

    /**
     * Averages the first count entries, ignoring stale slots beyond them, and returns 0 when count
     * is 0 instead of dividing by zero; e.g. values {10, 30} with count 2 give 20.
     */
    private float average(float[] values, int count) {
        float total = 0.0f;
        for (int i = 0; i < count; i++) {
            total += values[i];
        }

        return (count > 0) ? (total / count) : 0.0f;
    }

    public void commit() {
        // Rebases previous points onto current ones. The tracker ends the gesture silently and
        // begins it again, so the listener receives another onGestureBegin without an
        // onGestureEnd.
        tracker.savePrevious();
    }

    public boolean isInProgress() {
        return tracker.isInProgress();
    }

    public int getCurrentPointerCount() {
        return tracker.getCurrentPointerCount();
    }

    public int getActivePointerCount() {
        return tracker.getActivePointerCount();
    }

    public float getPreviousCenterX() {
        return average(tracker.getPreviousXs(), tracker.getActivePointerCount());
    }

    public float getPreviousCenterY() {
        return average(tracker.getPreviousYs(), tracker.getActivePointerCount());
    }

    public float getTranslationX() {
        // Shift of the pointers' centroid since the baseline; e.g. one finger moving from x 100 to
        // x 130 gives 30.
        float xTotal = average(tracker.getCurrentXs(), tracker.getActivePointerCount()) -
                average(tracker.getPreviousXs(), tracker.getActivePointerCount());
        return xTotal;
    }

    public float getTranslationY() {
        float yTotal = average(tracker.getCurrentYs(), tracker.getActivePointerCount()) -
                average(tracker.getPreviousYs(), tracker.getActivePointerCount());

        return yTotal;
    }

    public float getScale() {
        float result = 1.0f;

        // With fewer than two tracked pointers there is no span between fingers, so the scale is
        // reported as unchanged.
        if (tracker.getActivePointerCount() < 2) {
            return result;
        }

        float previousXRange = tracker.getPreviousXs()[1] - tracker.getPreviousXs()[0];
        float previousYRange = tracker.getPreviousYs()[1] - tracker.getPreviousYs()[0];

        float currentXRange = tracker.getCurrentXs()[1] - tracker.getCurrentXs()[0];
        float currentYRange = tracker.getCurrentYs()[1] - tracker.getCurrentYs()[0];

        float previousRange = (float) Math.hypot(previousXRange, previousYRange);

        float currentRange = (float) Math.hypot(currentXRange, currentYRange);

        // Ratio of finger distances; e.g. previous points (0,0) and (3,4) are 5 apart, and if they
        // are now 10 apart the result is 2.
        result = currentRange / previousRange;

        return result;
    }

    public float getRotation() {
        float r = 0.0f;

        if (tracker.getActivePointerCount() < 2) {
            return r;
        }

        float previousXRange = tracker.getPreviousXs()[1] - tracker.getPreviousXs()[0];
        float previousYRange = tracker.getPreviousYs()[1] - tracker.getPreviousYs()[0];

        float currentXRange = tracker.getCurrentXs()[1] - tracker.getCurrentXs()[0];
        float currentYRange = tracker.getCurrentYs()[1] - tracker.getCurrentYs()[0];

        float previousAngle = (float) Math.atan2(previousYRange, previousXRange);

        float currentAngle = (float) Math.atan2(currentYRange, currentXRange);

        // Angle change in radians from atan2 of the vector from pointer 0 to pointer 1; e.g. from
        // (1,0) at angle 0 to (0,1) at π/2 gives π/2. Screen y grows downward, so a positive value
        // is a clockwise turn.
        r = currentAngle - previousAngle;

        return r;
    }

    /**
     * Each callback receives the controller itself so the getters above can be read inside it.
     */
    public interface GestureControllerListener {
        void onGestureBegin(GestureController controller);

        void onGestureUpdate(GestureController controller);

        void onGestureEnd(GestureController controller);
    }
}
