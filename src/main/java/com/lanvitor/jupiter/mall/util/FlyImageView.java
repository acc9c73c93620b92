/*
 * A circular image view that flies across the activity's decor view. It is added invisibly at a
 * start point near a source view, grows, then shrinks while following a curved path toward a
 * target view, then fades and removes itself. Callers set the start and end positions, then call
 * addToWindow, then startFlyAnimation; all positions are window coordinates from
 * getLocationInWindow. Sizes come from three dp values converted at construction: the resting
 * icon, the enlarged size and the final small size. When the move finishes, an AnimListener is
 * told after the view has left the window.
 */
package com.lanvitor.jupiter.mall.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.lanvitor.videoplayer.screen.DensityUtils2;

public class FlyImageView extends AppCompatImageView {

    /**
     * Window coordinates. The start is the top-left corner where the view is laid out; the path
     * animation uses end minus start as its target offset.
     */
    private int startX, startY;
    private int endX, endY;
    private Paint paint;
    /**
     * Decor view of the Activity found in the context chain. It is null when there is none, in
     * which case addToWindow and setStartPosition do nothing.
     */
    private ViewGroup decorView;
    /**
     * Pixel sizes converted from 32, 64 and 24 dp in initPaint.
     */
    private int iconSize;
    private int bigSize;
    private int smallSize;
    /**
     * Timeline in ms: grow for scaleDuration, then shrink for moveDuration, then fade for
     * fadeDuration, 1700 ms in total.
     */
    private int scaleDuration = 500;
    private int moveDuration = 800;
    private int fadeDuration = 400;
    private AnimListener animListener;

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    private void removeSelf() {
        if (decorView != null) decorView.removeView(this);
    }

    public interface AnimListener {
        void onAnimEnd(FlyImageView view);
    }


    /**
     * Sets raw window coordinates directly, skipping the anchor-based calculation and the edge
     * clamping.
     */
    public void setPositions(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * Centres the icon on the source view's top-right corner, then clamps it so the left edge is
     * at least 0 and the enlarged view, bigSize wide, fits inside the decor view. Example at
     * density 2 (iconSize 64 px): a source at x 100, y 400, width 200 gives startX 300 − 32 = 268
     * and startY 400 − 32 = 368.
     */
    public void setStartPosition(View view) {
        if (decorView != null) {
            int[] pos = new int[2];
            view.getLocationInWindow(pos);
            startX = pos[0] + view.getWidth();
            startY = pos[1] - iconSize / 2;
            startX -= iconSize / 2;

            //左边界检测
            if (startX < 0) {
                startX = 0;
            }

            decorView.getLocationInWindow(pos);
            int maxRight = pos[0] + decorView.getWidth();
            //右边界检测
            if (startX > maxRight - bigSize) {
                startX = maxRight - bigSize;
            }
        }
    }

    /**
     * Aims at the target's left edge. The icon is centred vertically for iconSize, then raised by
     * half the difference to smallSize, the size it has shrunk to on arrival. At density 2
     * (iconSize 64, smallSize 48), a target at y 500 that is 100 px tall gives endY 500 + 18 − 8 =
     * 510.
     */
    public void setEndPosition(View view) {
        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        int padding = (view.getHeight() - iconSize) / 2;
        endX = pos[0];
        endY = pos[1] + padding - (iconSize - smallSize) / 2;
    }

    /**
     * Ignores the position the parent chooses and puts the top-left corner at startX, startY,
     * adding r and b for the right and bottom edges. This is how the start position takes effect
     * inside the decor view.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(startX, startY, startX + r, startY + b);
    }

    /**
     * The view is detached from the decor view first if it already has a parent. It is added
     * invisible at iconSize square, so it does not show at its start point before the move
     * animation makes it visible.
     */
    public void addToWindow() {
        if (decorView != null) {
            if (getParent() != null) removeSelf();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(iconSize, iconSize);
            setVisibility(INVISIBLE);
            decorView.addView(this, lp);
        }
    }

    /**
     * Runs scale, fade and move together in one set that does not share interpolators; each child
     * schedules itself through start offsets. Fill flags keep the final transforms, so the view
     * stays shrunk and transparent until it is removed.
     */
    public void startFlyAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        Animation scaleAnim = createScaleAnimation();
        Animation alphaAnim = createFadeAnimation();
        Animation moveAnim = createPathAnimation();
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(moveAnim);
        applyFillFlags(animationSet);
        // The listener sits on the move set. It shows the view when the move starts and, 200 ms
        // after the move ends, calls onFlyEnd to detach the view and notify the listener.
        moveAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //延迟结束
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFlyEnd();
                    }
                }, 200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        int duration = scaleDuration + moveDuration + fadeDuration;
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, duration + 200);
        startAnimation(animationSet);
    }

    /**
     * Detaches and notifies only when the hosting Activity is found and is not finishing.
     * Otherwise the view stays attached and the listener is not called, so it stays in the
     * manager's list until clearFlyViews.
     */
    private void onFlyEnd() {
        Activity activity = getActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                removeSelf();
                if (animListener != null) {
                    animListener.onAnimEnd(this);
                }
            }
        }
    }

    /**
     * Keeps the start value applied before any start offset and the end value after the animation
     * ends, so the offset stages hold their values instead of snapping back.
     */
    private void applyFillFlags(Animation animation) {
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
    }


    /**
     * Works in two stages. Alpha rises from 0.5 to 1 during the grow phase. From 1300 ms (scale
     * plus move) it drops from 1 to 0 over 400 ms with acceleration. The set multiplies both, so
     * the view ends fully transparent.
     */
    private Animation createFadeAnimation() {
        final float alphaFrom = 0.5f;
        final float alphaTo = 1f;
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
        alphaAnimation.setDuration(scaleDuration);
        applyFillFlags(alphaAnimation);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0);
        alphaAnimation1.setDuration(fadeDuration);
        alphaAnimation1.setStartOffset(moveDuration + scaleDuration);
        alphaAnimation1.setInterpolator(new AccelerateInterpolator());
        applyFillFlags(alphaAnimation1);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(alphaAnimation1);
        applyFillFlags(animationSet);
        return animationSet;
    }


    /**
     * Scales around the bottom-left corner. The grow stage goes from 1 to bigSize/iconSize, which
     * is 2 with the dp values used. The shrink stage starts after it and goes from 1 to
     * smallSize/bigSize, which is 0.375. The set multiplies the two, so the view ends at 2 × 0.375
     * = 0.75 of iconSize, which is smallSize (24 of 32 dp).
     */
    private Animation createScaleAnimation() {
        //放大
        float fromScale = 1;
        float toScale = bigSize * 1.0f / iconSize;
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        applyFillFlags(scaleAnimation);
        //缩小
        toScale = smallSize * 1.0f / bigSize;
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation2.setDuration(moveDuration);
        scaleAnimation2.setStartOffset(scaleDuration);
        applyFillFlags(scaleAnimation2);
        //前后拼接
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation2);
        return animationSet;
    }

    /**
     * Builds a quadratic curve from the origin to (endX − startX, endY − startY), since
     * PathAnimation translates relative to the laid-out start. For horizontal moves under 2 ×
     * bigSize, the control x is 1.6 times the distance so the curve swings out wide; otherwise it
     * is 0.6 times. With bigSize 128 px, x 100 gives control x 160, and x 500 gives 300. The
     * control y is always 0.85 times the vertical distance.
     */
    private Animation createPathAnimation() {
        Path path = new Path();
        int y = endY - startY;
        int x = endX - startX;
        path.quadTo(Math.abs(x) < (2 * bigSize) ? (int) (x * 1.6) : (int) (x * 0.6), (int) (y * 0.85), x, y);
        path.moveTo(0, 0);
        PathAnimation pathAnimation = new PathAnimation(
                path);
        pathAnimation.setDuration(moveDuration);
        // Starts 200 ms after the grow stage ends and runs 800 ms, finishing at 1500 ms, before
        // the fade completes at 1700 ms.
        pathAnimation.setStartOffset(scaleDuration + 200);
        applyFillFlags(pathAnimation);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(pathAnimation);
        applyFillFlags(animationSet);
        return animationSet;
    }

    public FlyImageView(Context context) {
        super(context);
        initPaint();
    }


    public FlyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FlyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Besides the white 5 px stroke paint for the border ring, this fixes the three pixel sizes
     * and looks up the decor view, all at construction. The view must therefore be created with a
     * context that wraps an Activity if it is to be placed anywhere.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        Context context = getContext();
        iconSize = DensityUtils2.dpToPx(context, 32f);
        bigSize = DensityUtils2.dpToPx(context, 64f);
        smallSize = DensityUtils2.dpToPx(context, 24f);
        Activity activity = getActivity();
        if (activity != null) {
            decorView = (ViewGroup) (activity).getWindow().getDecorView();
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; returns null if the chain ends
     * first.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void drawRing(Canvas canvas) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawArc(rectF, 0, 360, false, paint);
    }

    /**
     * Clips to a circle before the image is drawn so the bitmap appears round. The clip is not
     * restored, so the ring drawn afterwards is clipped too, and only the inner half of its stroke
     * shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        clipCircle(canvas);
        super.onDraw(canvas);
        drawRing(canvas);
    }

    private void clipCircle(Canvas canvas) {
        Path path = new Path();
        path.addCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, Path.Direction.CW);
        path.close();
        canvas.clipPath(path);
    }

    /**
     * Stops the animation and detaches at once, without the 200 ms delay and without calling the
     * AnimListener.
     */
    public void cancelFly() {
        clearAnimation();
        if (decorView != null) {
            decorView.removeView(this);
        }
    }
}
