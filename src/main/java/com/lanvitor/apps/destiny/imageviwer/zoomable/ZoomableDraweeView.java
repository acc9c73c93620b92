/*
 * Draws the hierarchy through the controller's matrix in onDraw and gives the controller the two
 * rectangles it limits against: the padded view area and the fitted image rect, refreshed on every
 * layout and whenever a final image is set. Every touch event goes both to a GestureDetector for
 * taps and to the controller for pinch and drag. Transform changes come back through the
 * controller's listener, which redraws the view and tells the ZoomGuestCallback whether the image
 * is back at identity. The Drawee controller listener moves over on each setController, so only
 * the current controller reports to this view.
 */
package com.lanvitor.apps.destiny.imageviwer.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.lanvitor.apps.destiny.imageviwer.callback.ZoomGuestCallback;

/**
 * 可缩放的图片控件
 * A Fresco image that pinches, drags and zooms through an AnimatedZoomableController; taps, double
 * taps and long presses go to the listener set with setTapListener.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    /**
     * The detector is built once around this wrapper, so setTapListener swaps the wrapper's
     * delegate instead of building a new detector.
     */
    private final ForwardingGestureListener tapListenerWrapper = new ForwardingGestureListener();
    private GestureDetector tapGestureDetector;
    private AnimatedZoomableController zoomableController;
    private ZoomGuestCallback zoomGuestCallback;

    /**
     * onFinalImageSet refreshes the bounds because the fitted image rect is known only once the
     * final image is set; onRelease drops any zoom so the next image starts unzoomed.
     */
    private final ControllerListener<Object> controllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            updateBounds();
        }

        @Override
        public void onRelease(String id) {
            zoomableController.reset();
        }
    };

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FIT_CENTER keeps the whole unzoomed image inside the view, which is the identity state
        // that limit and the zoom callbacks treat as reset.
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build());
        tapGestureDetector = new GestureDetector(context, tapListenerWrapper);
        zoomableController = AnimatedZoomableController.newInstance();
        zoomableController.setListener(new AnimatedZoomableController.Listener() {
            @Override
            public void onTransformChanged(Matrix transform) {
                // Any transform change redraws, because onDraw is where the matrix is applied.
                invalidate();
                if (zoomGuestCallback != null) {
                    // Identity covers both reset() and turning zoom off, since setEnabled(false)
                    // resets the controller.
                    if (transform.isIdentity()) {
                        zoomGuestCallback.onZoomReset();
                    } else {
                        zoomGuestCallback.onZoomChanged();
                    }
                }
            }
        });
    }

    public AnimatedZoomableController getZoomableController() {
        return zoomableController;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        tapGestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        tapListenerWrapper.setDelegate(tapListener);
    }

    public void setZoomGuestCallback(ZoomGuestCallback zoomGuestCallback) {
        this.zoomGuestCallback = zoomGuestCallback;
    }

    /**
     * With zoom off the image stays as laid out; taps and long presses still work.
     */
    public void setEnableZoom(boolean enableZoom) {
        zoomableController.setEnabled(enableZoom);
    }

    @Override
    public void setController(DraweeController controller) {
        // The listener is taken off the old controller first, so events from a controller no
        // longer shown do not reach this view.
        DraweeController old = getController();
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController) old).removeControllerListener(controllerListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(controllerListener);
        }
        super.setController(controller);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }

    private void updateBounds() {
        // Padding is excluded, so the limits keep the image inside the content area.
        viewBounds.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // These bounds are empty until an image is set; in that case the controller limits against
        // viewBounds.
        getHierarchy().getActualImageBounds(imageBounds);
        zoomableController.setViewBounds(viewBounds);
        zoomableController.setImageBounds(imageBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore around the concat so the zoom matrix does not apply to anything drawn
        // after this view's content.
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector sees every event first, whether or not zoom is enabled and whether or
        // not the controller consumes the event.
        tapGestureDetector.onTouchEvent(event);
        if (zoomableController.onTouchEvent(event)) {
            // A zoomed image keeps the drag for itself; unzoomed, the pager may take a swipe.
            if (!zoomableController.isIdentity()) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // The whole touch stream is taken so that taps and long presses are seen to their end.
        return true;
    }
}
