/*
 * Hosts a single child that the user can drag downward to dismiss, dimming this layout's own black
 * background as the child moves. A mostly vertical move beyond the touch slop is intercepted from
 * children, and onTouchEvent then shifts the child's translationY while feeding a VelocityTracker.
 * On release a Scroller animates the child either back to 0 or to the full measured height. A
 * Runnable posted on each animation frame applies each step, and ending past half the height calls
 * the dismiss listener. onMeasure must run before touches matter, since it sets mContentView and
 * mContentHeight.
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
 * <p>可拖拽视图</p>
 */

public class DraggableLayout extends FrameLayout {
    /**
     * 回弹动画时长
     */
    private static final int SCROLL_DURATION = 300;
    /**
     * 触发拖拽关闭动画的垂直滑动速度
     */
    private static final int FLING_VELOCITY = 4000;
    /**
     * 最小平移距离
     */
    private static final float MIN_TRANSLATION = 0.f;
    /**
     * 拖拽系数
     */
    private static final float DRAG_FACTOR = 0.7f;
    /** 拖拽关闭回调 */
    private OnDismissListener mDismissListener;
    /**
     * 内容View
     */
    private View mContentView;
    /**
     * 标识当前是否正在执行动画
     */
    private boolean mIsAnimating = false;
    /**
     * 背景色透明度暗值
     */
    private int mBackgroundAlpha = 178;
    /**
     * 回弹动画
     */
    private Scroller mScroller;
    /**
     * 移动速度包装类
     */
    private VelocityTracker mVelocityTracker;
    /**
     * 标识是否正在拖拽
     */
    private boolean mIsDragging;
    /**
     * 拖拽阀值
     */
    private int mTouchSlop;
    /**
     * 按下时手指的X坐标
     */
    private float mDownX;
    /**
     * 按下时手指的Y坐标
     */
    private float mDownY;
    /**
     * 最后移动手指的Y坐标
     */
    private float mLastTouchY;
    /**
     * 需要移动的距离
     */
    private int mContentHeight;

    public DraggableLayout(Context context) {
        super(context);
        init();
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mScroller = new Scroller(getContext(),new DecelerateInterpolator());
        updateBackground();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the rebound animation runs it always intercepts, so children get no touches; with
        // no child, or with more than one pointer, it never intercepts.
        return mIsAnimating ? true : mContentView == null ? false : event.getPointerCount() > 1 ? false : onInterceptTouchEventInternal(event);
    }

    /**
     * 事件拦截处理
     * @return true: 拦截事件自己处理，false：分发事件到子view
     */
    private boolean onInterceptTouchEventInternal(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 初始化速度跟踪器
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // mLastTouchY starts at the down point and only onTouchEventInternal advances it,
                // so while intercepting, the slop test measures travel since the down.
                mLastTouchY = mDownY;
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastTouchY = 0;
                mDownX = 0;
                mDownY = 0;
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否处于拖拽状态
                final float y = event.getRawY();
                final float x = event.getRawX();
                // Dragging starts once vertical travel exceeds the slop and total travel is more
                // vertical than horizontal; e.g. slop 24, down at (100,500), now at (110,530): 30
                // > 24 and 10 < 30, so the move is intercepted.
                if (Math.abs(y - mLastTouchY) > mTouchSlop
                        && Math.abs(x - mDownX) < Math.abs(y - mDownY)) {
                    mIsDragging = true;
                } else {
                    // Returning false here leaves the event with the children.
                    mIsDragging = false;
                }
                break;
            default:
                break;
        }
        return mIsDragging;
    }

    /**
     * 动画运行线程
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame copies the Scroller's current Y onto the child, refreshes the dimming and
            // reposts itself until the scroll finishes.
            if (mScroller.computeScrollOffset()) {
                mContentView.setTranslationY(mScroller.getCurrY());
                updateAlpha();
                ViewCompat.postOnAnimation(mContentView, this);
            } else {
                mIsAnimating = false;
                // When the scroll ends, the position is snapped: beyond half the height the child
                // is parked at the full height and the listener fires, otherwise it returns to 0.
                if (mContentView.getTranslationY() > (float) mContentHeight / 2) {
                    // y轴坐标大于一半的时候，隐藏
                    mContentView.setTranslationY(mContentHeight);
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(DraggableLayout.this);
                    }
                } else {
                    mContentView.setTranslationY(0);
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsAnimating ? true : mContentView == null ? false
            : event.getPointerCount() > 1 ? false : onTouchEventInternal(event);
    }

    /**
     * 拖拽及回弹处理
     */
    private boolean onTouchEventInternal(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 初始化速度跟踪器
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                // Consuming the down keeps the following move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int translationY = (int) mContentView.getTranslationY();
                // A release at translation 0 starts no animation, so mIsAnimating stays false.
                if (translationY != 0) {
                    mIsAnimating = true;

                    if (!mScroller.isFinished()) {
                        mScroller.forceFinished(true);
                    }

                    // 需要移动的长度
                    int dy = translationY > (float)mContentHeight / 3 ? mContentHeight - translationY : -translationY;

                    if (mVelocityTracker != null) {
                        // Velocity is in pixels per second. A downward fling faster than 4000
                        // forces the slide-out even below a third, and the tracker is recycled so
                        // the next down obtains a new one.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float velocityY = mVelocityTracker.getYVelocity();
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;

                        if (velocityY > FLING_VELOCITY) {
                            dy = mContentHeight - translationY;
                        }
                    }
                    // The Scroller only computes positions; mScrollRunnable applies them to the
                    // child.
                    mScroller.startScroll(0, translationY, 0, dy, SCROLL_DURATION);
                    ViewCompat.postOnAnimation(mContentView, mScrollRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = event.getRawY();
                // Each move adds the Y change since the previous event to the current translation,
                // so the child follows the finger.
                final int moveY = (int) (y - mLastTouchY);
                final int translationYNew = (int) (moveY + mContentView.getTranslationY());
                // Clamped at 0, so the child can move down but never above its resting place.
                if (translationYNew >= MIN_TRANSLATION) {
                    mContentView.setTranslationY(translationYNew);
                } else {
                    mContentView.setTranslationY(MIN_TRANSLATION);
                }
                mLastTouchY = y;
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                updateAlpha();
                break;
            default:
                break;
        }
        // Returns the flag set during interception, not whether this particular event was handled.
        return mIsDragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A second child is rejected before measuring, so mContentView is the only draggable
        // target.
        if(getChildCount() > 1){
            throw new IllegalStateException("子View有且仅能有一个");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            mContentView = null;
        } else {
            mContentView = getChildAt(0);
        }
        // The measured height of this layout is the slide-out distance and the base for the alpha
        // and threshold ratios.
        mContentHeight = getMeasuredHeight();
    }

    /**
     * 设置拖拽关闭动画监听
     */
    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    private void updateBackground() {
        setBackgroundColor(Color.argb(mBackgroundAlpha, 0, 0, 0));
    }

    /**
     * 根据拖动距离确认背景色透明度
     */
    private void updateAlpha() {
        // Alpha falls linearly from 178 at rest to 0 at full height; e.g. translation 600 of 1200
        // gives 178.5 - 89.25 = 89.25, cast to 89.
        mBackgroundAlpha = (int) (178.5f - mContentView.getTranslationY() / mContentHeight * 178.5f);
        updateBackground();
    }

    /**
     * Called with this layout once the child has settled past half its height.
     */
    public interface OnDismissListener {
        void onDismiss(View draggableLayout);
    }
}
