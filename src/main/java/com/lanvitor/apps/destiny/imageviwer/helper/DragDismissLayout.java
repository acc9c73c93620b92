/*
 * Single-child FrameLayout that lets the user drag its child downward to dismiss it or let it
 * spring back. Behind the child, a black background fades as the child moves down.
 * onInterceptTouchEvent watches single-finger events and claims the stream once vertical movement
 * dominates. onTouchEvent then moves the child by translationY, never above its rest position. On
 * release a Scroller, stepped each frame by settleRunnable, animates to the bottom or back to 0,
 * and all touches are swallowed meanwhile. If the child ends past half the height, it stays at the
 * bottom and the DismissListener is notified.
 */
package com.lanvitor.apps.destiny.imageviwer.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 滑动消失容器
 */
public class DragDismissLayout extends FrameLayout
{
    /**
     * Settle animation length in milliseconds.
     */
    private final static int ANIMATION_DURATION = 300;
    private final static float DISMISS_RATIO = 0.7f;
    private final static float MIN_OFFSET = 0.0f;
    /**
     * Downward release speed in pixels per second above which the child always goes to the bottom.
     */
    private final static int FLING_VELOCITY = 4000;
    private Scroller scroller;
    private View contentView;
    /**
     * Out of 255, so the backdrop starts about 70% opaque.
     */
    private int backgroundAlpha = 178;
    /**
     * Measured height; it is the distance to fully dismissed and the base for the alpha and the
     * thresholds.
     */
    private int viewHeight;
    private float downY;
    private float lastY;
    private float downX;
    private int touchSlop;
    private boolean dragging;
    private DismissListener dismissListener;
    /**
     * True from release until the settle animation ends; both touch methods then return true so no
     * new drag can start.
     */
    private boolean settling = false;
    private Runnable settleRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Re-posts itself every frame while the scroller still has offsets to apply.
            if (scroller.computeScrollOffset())
            {
                contentView.setTranslationY(scroller.getCurrY());
                updateAlpha();
                ViewCompat.postOnAnimation(contentView, this);
            } else
            {
                //动画执行结束
                settling = false;
                // The scroller's target is always 0 or viewHeight, so the half-height test just
                // picks which end was reached; e.g. height 1000, ended at 1000, dismiss.
                if (contentView.getTranslationY() > viewHeight / 2f)
                {
                    contentView.setTranslationY(viewHeight);
                    if (dismissListener != null)
                    {
                        dismissListener.onDismiss(DragDismissLayout.this);
                    }
                } else
                {
                    contentView.setTranslationY(0);
                }
            }
        }
    };
    private VelocityTracker velocityTracker;

    public DragDismissLayout(Context context)
    {
        super(context);
        init();
    }

    public DragDismissLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DragDismissLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Minimum movement in pixels before a drag is recognised.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        updateBackground();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean intercept = false;
        if (settling)
        {
            intercept = true;
        } else if (contentView != null)
        {
            // Multi-finger events are never intercepted, so pinch gestures reach the child.
            if (ev.getPointerCount() > 1)
            {
                return false;
            }

            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null)
                    {
                        velocityTracker = VelocityTracker.obtain();
                    } else
                    {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(ev);
                    // Raw screen coordinates are used so that moving the child does not change the
                    // measured movement.
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    lastY = downY;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = ev.getRawY();
                    float moveX = ev.getRawX();
                    // lastY is not updated here, so both tests measure from the down point; e.g.
                    // slop 16, down (100,500), move (105,530): 30 > 16 and 5 < 30, so the drag
                    // starts.
                    if (Math.abs(moveY - lastY) > touchSlop && Math.abs(moveX - downX) < Math
                            .abs(moveY - downY))
                    {
                        //如果Y方向的位移超过touchSlop并且Y方向的位移大于X方向的位移就拦截事件
                        dragging = true;
                    } else
                    {
                        dragging = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clears the down state so the next gesture starts fresh.
                    lastY = 0;
                    downX = 0;
                    downY = 0;
                    dragging = false;
                    break;
                default:
                    break;
            }
            // Returning true makes the following events of this stream go to onTouchEvent instead
            // of the child.
            intercept = dragging;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean consume = false;
        if (settling)
        {
            consume = true;
        } else if (contentView != null && event.getPointerCount() <= 1)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null)
                    {
                        velocityTracker = VelocityTracker.obtain();
                    } else
                    {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getRawY();
                    // Adds the step since the previous event to the current translation; e.g.
                    // translation 0, lastY 500, moveY 530 gives 30.
                    int transY = (int) (moveY - lastY);
                    transY = (int) (contentView.getTranslationY() + transY);
                    // The child cannot be dragged above its rest position.
                    if (transY < 0)
                    {
                        transY = 0;
                        contentView.setTranslationY(transY);
                    } else
                    {
                        contentView.setTranslationY(transY);
                    }
                    lastY = moveY;
                    if (velocityTracker != null)
                    {
                        velocityTracker.addMovement(event);
                    }
                    updateAlpha();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Nothing animates when the child is already at rest.
                    int curY = (int) contentView.getTranslationY();
                    if (curY != 0)
                    {
                        settling = true;
                        if (!scroller.isFinished())
                        {
                            scroller.forceFinished(true);
                        }

                        int dstY = 0;
                        // E.g. height 1200: curY 500 is past 400, so it moves another 700 to the
                        // bottom; curY 300 moves back by 300.
                        if (curY > viewHeight / 3f)
                        {
                            //下滑超出的距离超过viewHeight/3，一直滑动到底部，并完成滑动消失逻辑
                            dstY = viewHeight - curY;
                        } else
                        {
                            //下滑超出的距离不足viewHeight/3，同样到初始位置，取消滑动消失逻辑
                            dstY = -curY;
                        }

                        if (velocityTracker != null)
                        {
                            // Units of 1000 give pixels per second, positive downward; the tracker
                            // is released here and a new one is obtained on the next down.
                            velocityTracker.computeCurrentVelocity(1000);
                            float yV = velocityTracker.getYVelocity();
                            velocityTracker.recycle();
                            velocityTracker = null;
                            if (yV > FLING_VELOCITY)
                            {
                                //向下滑动的速度大于FLING_VELOCITY时，一直滑动到底部，并完成滑动消失逻辑
                                dstY = viewHeight - curY;
                            }
                        }

                        // startScroll takes a distance, not a target, which is why dstY is
                        // computed relative to curY.
                        scroller.startScroll(0, curY, 0, dstY, ANIMATION_DURATION);
                        ViewCompat.postOnAnimation(contentView, settleRunnable);
                    }

                    break;
                default:
                    break;
            }
            // Returns the flag set during interception, so a down that arrives here directly
            // returns false.
            consume = dragging;
        }

        return consume;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Zero or one child is allowed; a second child makes measuring throw.
        if (getChildCount() > 1)
        {
            throw new IllegalStateException("子View有且仅能有一个");
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (getChildCount() == 0)
            {
                contentView = null;
            } else
            {
                contentView = getChildAt(0);
            }

            viewHeight = getMeasuredHeight();
        }
    }

    public void setOnDismissListener(DismissListener listener)
    {
        this.dismissListener = listener;
    }

    private void updateBackground()
    {
        setBackgroundColor(Color.argb(backgroundAlpha, 0, 0, 0));
    }

    private void updateAlpha()
    {
        //背景透明度随下滑距离线性减小
        backgroundAlpha = (int) (178.5f - contentView.getTranslationY() / viewHeight * 178.5f);
        updateBackground();
    }


    public interface DismissListener
    {
        void onDismiss(View view);
    }
}
