/*
 * Keeps one Matrix, activeTransform, that the view concatenates before drawing, and rebuilds it
 * from three sources: touch events passed through onTouchEvent to the GestureController, whose
 * updates come back in onGestureUpdate; a direct zoomToPoint; and animateZoomToPoint, which blends
 * the nine matrix values from the current transform to a computed target. Every path through a
 * gesture or zoom runs limit, which clamps the scale and pulls the content back into the view
 * bounds, and then notifyChanged. A new gesture, zoom or reset cancels a running animation first,
 * so only one source writes the transform at a time. The owning view must set the bounds before
 * the limits mean anything.
 */
package com.lanvitor.apps.destiny.imageviwer.zoomable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.lanvitor.apps.destiny.imageviwer.gestures.GestureController;

/**
 * 缩放控制器
 * Holds the transform a ZoomableDraweeView draws its image with: pinch and drag (through
 * GestureController) change it, zoomToPoint sets it, animateZoomToPoint moves to it over time.
 * Image points are points of the untransformed view; the scale stays within min..max and the image
 * is kept on screen (centred while it is smaller than the view).
 */
public class AnimatedZoomableController implements GestureController.GestureControllerListener {

    /**
     * Bit flags for limit, combined with |, so LIMIT_ALL is 7 and LIMIT_NONE lets a target
     * transform go anywhere.
     */
    public static final int LIMIT_NONE = 0;
    public static final int LIMIT_TRANSLATION_X = 1;
    public static final int LIMIT_TRANSLATION_Y = 2;
    public static final int LIMIT_SCALE = 4;
    public static final int LIMIT_ALL = LIMIT_TRANSLATION_X | LIMIT_TRANSLATION_Y | LIMIT_SCALE;

    public interface Listener {
        void onTransformChanged(Matrix transform);
    }

    private final GestureController gestureController;
    private Listener listener;
    private boolean enabled = true;
    /**
     * Bounds that limit enforces under LIMIT_SCALE; with these defaults a pinch stops at 1x and at
     * 2x.
     */
    private float minScaleFactor = 1.0f;
    private float maxScaleFactor = 2.0f;

    /**
     * viewBounds and imageBounds come from the view; transformedImageBounds is scratch space that
     * limit fills with the content rect under the transform being checked.
     */
    private final RectF viewBounds = new RectF();
    private final RectF imageBounds = new RectF();
    private final RectF transformedImageBounds = new RectF();
    /**
     * The transform as it was when the current gesture began; each gesture update is applied on
     * top of it.
     */
    private final Matrix previousTransform = new Matrix();
    private final Matrix activeTransform = new Matrix();
    private final Matrix inverseTransform = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, shared by getScaleFactor and limit, so calls must stay
     * on one thread.
     */
    private final float[] values = new float[9];

    /**
     * Runs from 0 to 1, eased by the decelerate interpolator set in the constructor; the fraction
     * drives the blend between startValues and stopValues.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private final float[] startValues = new float[9];
    private final float[] stopValues = new float[9];

    public AnimatedZoomableController(GestureController gestureController) {
        this.gestureController = gestureController;
        gestureController.onGestureBegin(this);
        animator.setInterpolator(new DecelerateInterpolator());
    }

    public static AnimatedZoomableController newInstance() {
        return new AnimatedZoomableController(GestureController.create());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setViewBounds(RectF bounds) {
        viewBounds.set(bounds);
    }

    public void setImageBounds(RectF bounds) {
        imageBounds.set(bounds);
    }

    public Matrix getTransform() {
        return activeTransform;
    }

    public float getMinScaleFactor() {
        return minScaleFactor;
    }

    public float getMaxScaleFactor() {
        return maxScaleFactor;
    }

    /**
     * Reads only MSCALE_X; the transforms built here always use equal x and y scales with no
     * rotation, so this value is the zoom level.
     */
    public float getScaleFactor() {
        activeTransform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public boolean isIdentity() {
        return activeTransform.isIdentity();
    }

    /**
     * Back to the unzoomed image.
     */
    public void reset() {
        // Cancelling first keeps a running animation from writing an older frame over the identity
        // transform after the reset.
        animator.cancel();
        gestureController.reset();
        previousTransform.reset();
        activeTransform.reset();
        // Listeners receive the identity matrix, which ZoomableDraweeView reports as a zoom reset.
        notifyChanged();
    }

    /**
     * The point of the untransformed view that is drawn at the given view point.
     */
    public PointF mapViewToImage(PointF viewPoint) {
        float[] point = {viewPoint.x, viewPoint.y};
        // The inverse is taken fresh on every call because the transform changes with every
        // gesture frame; e.g. at scale 2 with translation (100, 100), view point (300, 300) maps
        // back to (100, 100).
        activeTransform.invert(inverseTransform);
        inverseTransform.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * Zooms to the scale with the image point drawn at the view point, within the limits.
     */
    public void zoomToPoint(float scale, PointF imagePoint, PointF viewPoint) {
        animator.cancel();
        calculateZoomToPoint(activeTransform, scale, imagePoint, viewPoint, LIMIT_ALL);
        notifyChanged();
    }

    /**
     * As zoomToPoint, moving there over durationMs; limitFlags say which limits apply to the end
     * transform. onAnimationComplete (may be null) runs when it gets there.
     */
    public void animateZoomToPoint(float scale, PointF imagePoint, PointF viewPoint, int limitFlags,
                                   long durationMs, @Nullable final Runnable onAnimationComplete) {
        animator.cancel();
        Matrix target = new Matrix();
        // The target is fully built and limited before the animation starts, so the last frame is
        // a legal end state; the frames in between are not limited.
        calculateZoomToPoint(target, scale, imagePoint, viewPoint, limitFlags);
        activeTransform.getValues(startValues);
        target.getValues(stopValues);
        // A single animator is reused, so the previous call's listeners are dropped here;
        // Animator.cancel above has already called their onAnimationEnd if that animation was
        // running.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float[] current = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Linear blend of each matrix entry; at fraction 0.5 from scale 1 to scale 2
                    // the entry reads 1.5, and translations move the same way, which stays a valid
                    // transform because both ends are scale-and-translate only.
                    current[i] = startValues[i] + (stopValues[i] - startValues[i]) * fraction;
                }
                activeTransform.setValues(current);
                notifyChanged();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also calls onAnimationEnd, so this runs too when a gesture,
                // reset or new zoom interrupts the move.
                if (onAnimationComplete != null) {
                    onAnimationComplete.run();
                }
            }
        });
        animator.start();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returning false tells the caller nothing was consumed, and the transform stays
        // untouched.
        if (!enabled) return false;
        return gestureController.onTouchEvent(event);
    }

    @Override
    public void onGestureBegin(GestureController controller) {
        // A gesture can take over partway through an animation; the saved starting point is
        // whatever frame the animation had reached.
        animator.cancel();
        previousTransform.set(activeTransform);
    }

    @Override
    public void onGestureUpdate(GestureController controller) {
        // Rebuilt from previousTransform on each update rather than added to the current matrix,
        // so repeated updates with the same values give the same transform.
        activeTransform.set(previousTransform);
        float scale = controller.getScale();
        // Scales about the gesture centre, then adds the drag; doing them in the other order would
        // scale the drag distance as well.
        activeTransform.postScale(scale, scale, controller.getPreviousCenterX(), controller.getPreviousCenterY());
        activeTransform.postTranslate(controller.getTranslationX(), controller.getTranslationY());
        // Once a limit holds the image, the gesture goes on from where it stopped.
        if (limit(activeTransform, controller.getPreviousCenterX(), controller.getPreviousCenterY(), LIMIT_ALL)) {
            controller.commit();
        }
        notifyChanged();
    }

    @Override
    public void onGestureEnd(GestureController controller) {
    }

    private void calculateZoomToPoint(Matrix transform, float scale, PointF imagePoint, PointF viewPoint, int limitFlags) {
        // Solves scale * imagePoint + t = viewPoint for t; e.g. scale 2, image point (100, 50) and
        // view point (300, 300) give a translation of (100, 200).
        transform.setScale(scale, scale);
        transform.postTranslate(viewPoint.x - imagePoint.x * scale, viewPoint.y - imagePoint.y * scale);
        limit(transform, viewPoint.x, viewPoint.y, limitFlags);
    }

    /**
     * Returns whether the transform had to be changed.
     */
    private boolean limit(Matrix transform, float pivotX, float pivotY, int limitFlags) {
        boolean changed = false;
        // Clamps about the pivot so the point under the fingers, or the zoom target, stays in
        // place; e.g. scale 3 with a max of 2 posts a 2/3 scale about the pivot.
        if ((limitFlags & LIMIT_SCALE) != 0) {
            transform.getValues(values);
            float scale = values[Matrix.MSCALE_X];
            float limited = Math.max(minScaleFactor, Math.min(maxScaleFactor, scale));
            if (limited != scale) {
                transform.postScale(limited / scale, limited / scale, pivotX, pivotY);
                changed = true;
            }
        }
        // Until an image arrives its bounds are empty, so the whole view area stands in as the
        // content to keep on screen.
        RectF bounds = imageBounds.isEmpty() ? viewBounds : imageBounds;
        transform.mapRect(transformedImageBounds, bounds);
        float dx = (limitFlags & LIMIT_TRANSLATION_X) != 0
                ? offset(transformedImageBounds.left, transformedImageBounds.right, viewBounds.left, viewBounds.right) : 0;
        float dy = (limitFlags & LIMIT_TRANSLATION_Y) != 0
                ? offset(transformedImageBounds.top, transformedImageBounds.bottom, viewBounds.top, viewBounds.bottom) : 0;
        // Translation is worked out after the scale clamp because clamping about a pivot moves the
        // content's edges.
        if (dx != 0 || dy != 0) {
            transform.postTranslate(dx, dy);
            changed = true;
        }
        return changed;
    }

    /**
     * The shift that centres an image smaller than the view, or closes a gap at one edge.
     */
    private float offset(float imageStart, float imageEnd, float viewStart, float viewEnd) {
        float imageSize = imageEnd - imageStart;
        float viewSize = viewEnd - viewStart;
        // When the content is smaller than the view on this axis it is centred; e.g. view 0..1080
        // and image 100..640 give 540 - 370 = 170.
        if (imageSize < viewSize) {
            return (viewStart + viewEnd) / 2 - (imageStart + imageEnd) / 2;
        }
        // Otherwise the gap at the start edge is closed, then the one at the end; e.g. image
        // 100..2260 over view 0..1080 shifts by -100. When the content is at least as large as the
        // view, only one edge can show a gap.
        if (imageStart > viewStart) {
            return viewStart - imageStart;
        }
        if (imageEnd < viewEnd) {
            return viewEnd - imageEnd;
        }
        return 0;
    }

    /**
     * Passes the live activeTransform rather than a copy, so a listener that keeps it will see
     * later changes.
     */
    private void notifyChanged() {
        if (listener != null) {
            listener.onTransformChanged(activeTransform);
        }
    }
}
