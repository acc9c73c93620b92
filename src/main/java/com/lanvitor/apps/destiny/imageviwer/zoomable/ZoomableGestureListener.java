/*
 * Handles taps and double taps for a ZoomableDraweeView. Single and long taps go to an optional
 * TapCallback. On the second tap of a double tap, a vertical drag zooms continuously and a plain
 * tap toggles zoom. onDoubleTapEvent records the down point, the image point under it and the
 * starting scale, then reuses them on each move and on up. The view's controller is cast to
 * AnimatedZoomableController, so the view must supply one.
 */
package com.lanvitor.apps.destiny.imageviwer.zoomable;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 缩放手势监听器
 */
public class ZoomableGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The second tap must move more than this many pixels, measured as a straight line from
     * downPoint, before a drag starts zooming.
     */
    private static final int SWIPE_THRESHOLD = 20;
    private static final int ANIMATION_DURATION = 300;

    public interface TapCallback {

        void onSingleTap();

        void onLongPress();
    }

    private final ZoomableDraweeView view;

    /**
     * This is the view point where the second tap went down. It stays fixed on screen while
     * drag-zooming and is the origin for the slop and scale distances.
     */
    private final PointF downPoint = new PointF();
    private final PointF downImagePoint = new PointF();
    /**
     * This is the scale at the second down. scaleFor works from it, so the drag zoom is relative
     * to where it began, not to the last move.
     */
    private float startScale = 1f;
    /**
     * Once a move leaves the slop radius this stays true, so moving back inside it keeps zooming.
     * It is cleared on up.
     */
    private boolean scrolling = false;

    private TapCallback tapCallback;

    public ZoomableGestureListener(ZoomableDraweeView view) {
        this.view = view;
    }

    /**
     * 手势回调
     *
     * @param tapCallback 手势回调
     */
    public void setTapCallback(TapCallback tapCallback) {
        this.tapCallback = tapCallback;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

        if (this.tapCallback != null) {
            this.tapCallback.onLongPress();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        // This fires only after the detector rules out a double tap, so a double tap never reports
        // onSingleTap.
        if (this.tapCallback != null) {
            this.tapCallback.onSingleTap();
        }

        return super.onSingleTapConfirmed(e);
    }

    @Override public boolean onDoubleTapEvent(MotionEvent e) {
        com.lanvitor.apps.destiny.imageviwer.zoomable.AnimatedZoomableController zoomableController =
                (com.lanvitor.apps.destiny.imageviwer.zoomable.AnimatedZoomableController) view.getZoomableController();
        PointF point = new PointF(e.getX(), e.getY());
        PointF imagePoint = zoomableController.mapViewToImage(point);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(point);
                downImagePoint.set(imagePoint);
                startScale = zoomableController.getScaleFactor();
                break;
            case MotionEvent.ACTION_MOVE:
                scrolling = scrolling || isBeyondSlop(point);
                if (scrolling) {
                    // The scale comes from the drag, while downImagePoint stays pinned at
                    // downPoint, so the image grows or shrinks around where the second tap landed.
                    zoomableController.zoomToPoint(scaleFor(point), downImagePoint, downPoint);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    zoomableController.zoomToPoint(scaleFor(point), downImagePoint, downPoint);
                } else {
                    float min = zoomableController.getMinScaleFactor();
                    float max = zoomableController.getMaxScaleFactor();
                    // Toggle threshold is the midpoint of the scale range; for example, with min 1
                    // and max 3, a scale under 2 animates to 3 and anything else animates to 1.
                    if (zoomableController.getScaleFactor() < (min + max) / 2f) {
                        zoomableController.animateZoomToPoint(
                                max,
                                imagePoint,
                                point,
                                7,
                                ANIMATION_DURATION,
                                null);
                    } else {
                        zoomableController.animateZoomToPoint(
                                min,
                                imagePoint,
                                point,
                                7,
                                ANIMATION_DURATION,
                                null);
                    }
                }
                scrolling = false;
                break;
        }
        return true;
    }

    private boolean isBeyondSlop(PointF point) {
        return Math.hypot(point.x - downPoint.x, point.y - downPoint.y) > SWIPE_THRESHOLD;
    }

    /**
     * Maps vertical drag to scale, with each pixel adding 0.001 to the factor; dragging down
     * multiplies startScale and dragging up divides it. With startScale 2, 100 px down gives 2.2
     * and 100 px up gives about 1.82. No clamping is done here.
     */
    private float scaleFor(PointF point) {
        float dy = point.y - downPoint.y;
        float factor = 1 + Math.abs(dy) * 0.001f;
        return (dy < 0) ? startScale / factor : startScale * factor;
    }

}
