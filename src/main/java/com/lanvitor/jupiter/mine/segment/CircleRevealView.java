/*
 * View that plays a circular reveal: startReveal grows a filled circle from a given point until it
 * covers the whole view while the view's alpha fades from 0 to 1, then switches to filling the
 * full rectangle. The ObjectAnimator drives setCurrentRadius by looking up the name currentRadius,
 * and each call redraws. When the animation ends the listener is notified, and the finished flag
 * keeps onDraw painting the full rectangle from then on.
 */
package com.lanvitor.jupiter.mine.segment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * revealView for mine segment
 */
public class CircleRevealView extends View {

    /**
     * Current circle radius in pixels, written by the animator.
     */
    private int radius;
    private int centerX;
    private int centerY;

    private Paint paint;

    /**
     * Animation length in milliseconds; setDuration must be called before startReveal to apply.
     */
    private int duration = 400;
    /**
     * Never reset once set, so a second startReveal still draws the full rectangle.
     */
    private boolean finished;

    private OnRevealEndListener animationListener;

    public CircleRevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public CircleRevealView(Context context) {
        super(context);
        initPaint();
    }

    public CircleRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // Anti-aliased, dithered fill, white until setPaintColor changes it.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * center holds x at index 0 and y at index 1 in this view's coordinates; call after layout,
     * because maxRadius reads getWidth and getHeight.
     */
    public void startReveal(int[] center) {
        centerX = center[0];
        centerY = center[1];
        // 属性动画仅针对属性发生修改，因此还需要添加onDraw函数才能实现绘制扩散圆
        // radius增大效果 animator
        ObjectAnimator radiusAnimator = ObjectAnimator.ofInt(
                this,
                "currentRadius",
                0,
                maxRadius(center)// 最大半径
        );
        // 透明度效果 animator
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);

        // Both animators share one duration and start together.
        AnimatorSet set = new AnimatorSet();
        set.play(radiusAnimator).with(alphaAnimator);
        set.setDuration(duration)
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animationListener != null) {
                            animationListener.onRevealEnd();
                        }
                        // From here on onDraw paints the whole view instead of the circle.
                        finished = true;
                    }
                });
        set.start();
    }

    // 扩散圆能够覆盖整个屏幕，则设置最大半径 -> maxRadius
    private int maxRadius(int[] center) {
        int centerX = center[0];
        int centerY = center[1];

        int screenHeight = getHeight();
        int screenWidth = getWidth();
        // Distance to the farthest corner plus a 10 px margin; e.g. center (100, 300) in a
        // 1080x1920 view gives hypot(980, 1620) ≈ 1893.4, cast to 1893, plus 10 = 1903.
        return (int) Math.hypot(
                Math.max(centerX, screenWidth - centerX),
                Math.max(centerY, screenHeight - centerY))
                + 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (finished) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    // Called by ObjectAnimator through the "currentRadius" property.
    public void setCurrentRadius(int radius) {
        // The animator finds this method by the property name, so renaming it stops the circle
        // growing; invalidate makes each step visible.
        this.radius = radius;
        invalidate();
    }

    public void setOnAnimationListener(OnRevealEndListener listener) {
        this.animationListener = listener;
    }

    public interface OnRevealEndListener {
        void onRevealEnd();
    }
}
