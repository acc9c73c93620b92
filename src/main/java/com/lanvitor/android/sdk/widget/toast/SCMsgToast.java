/*
 * Shows a title-and-content notification as an overlay window at the top of the screen, through
 * one shared instance. makeText creates or reuses that instance and its view, sets the text and
 * listener, then calls show, which adds the window and schedules its removal after SHOW_INTERVAL
 * ms on a Handler. Touches drag the window vertically by changing mParams.y. On release the window
 * is removed at once if it was dragged up more than the touch slop; otherwise removal is
 * rescheduled. removeView clears the view, the listener and mIsShow, which show and setToastView
 * check before adding or swapping windows.
 */
package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;

/***
 * Des:消息盒子通知toast封装
 */
public class SCMsgToast {
    /**
     * Created by the first makeText call and reused by every later one.
     */
    private static volatile SCMsgToast sSCMsgToast;

    private ToastView mToastView;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWdm;
    /**
     * Resting y offset of the window; drags are clamped so the window never goes below it.
     */
    private int mInitWindowTop;
    private Handler mHandler = new ToastHandler();

    private ActionListener mActionListener;
    /**
     * 20 dp in pixels: the drag span over which the window fades from opaque to invisible once
     * past mScrollHideTop.
     */
    private int mScrollHideDistance;
    /**
     * Drag offset where fading starts; at density 2 this is 0 - 40 = -40.
     */
    private int mScrollHideTop;
    /**
     * Set by show and cleared by removeView or setToastView, so an old window is removed before a
     * view is re-added or replaced.
     */
    private boolean mIsShow = false;
    private int mTouchSlop;

    private static final int SHOW_INTERVAL = 3000; //显示间隔
    private static final int HIND_DELAY = 300;//收起间隔


    /**
     * Uses a fixed default title and no listener.
     */
    public static void makeText(Context ctx, String content) {
        makeText(ctx, "通知消息", content, null);
    }

    /**
     * 绘制Toast
     * @param title 标题
     * @param content 内容
     * @param actionListener 点击的listener，可为null
     */
    public static void makeText(Context ctx, String title, String content, ActionListener actionListener) {
        if (sSCMsgToast == null) {
            sSCMsgToast = new SCMsgToast(ctx.getApplicationContext());
        }
        // A view is inflated again when none exists, for example after removeView cleared it, or
        // when the caller's context differs from the one it was built with.
        if (sSCMsgToast.mToastView == null || sSCMsgToast.mToastView.getContext() != ctx) {
            ToastView toastView = new ToastView(ctx);
            // The click reads the listener that is current at click time, not the one passed to
            // this call.
            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sSCMsgToast.mActionListener != null) {
                        sSCMsgToast.mActionListener.onClick();
                    }
                }
            });
            sSCMsgToast.setToastView(toastView);
        }
        sSCMsgToast.setTitle(title).setContent(content).setActionListener(actionListener).show();
    }

    private SCMsgToast(Context applicationContext) {
        mWdm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
        mInitWindowTop = 0;
        mScrollHideDistance =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        mScrollHideTop = mInitWindowTop - mScrollHideDistance;
        initWindowParams();
        mTouchSlop = ViewConfiguration.get(applicationContext).getScaledTouchSlop();
    }

    private void initWindowParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.fcprompt_anim_view;
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older levels
        // use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= 26) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Touches outside the window reach what is behind it, and the window never takes focus.
        // FLAG_LAYOUT_NO_LIMITS lets y go negative so the window can slide partly off the top
        // while dragged.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mParams.y = mInitWindowTop;
    }


    private SCMsgToast setToastView(ToastView toastView) {
        // A toast still on screen is removed before its view is replaced, so its window is not left
        // attached.
        if (mIsShow) {
            mHandler.removeCallbacksAndMessages(null);
            // Clearing the animation makes the old window disappear immediately.
            mParams.windowAnimations = 0;
            mWdm.removeView(mToastView);
            mIsShow = false;
        }
        mToastView = toastView;
        setOnTouchListener();
        return this;
    }

    private SCMsgToast setTitle(String title) {
        mToastView.setTitle(title);
        return this;
    }

    private SCMsgToast setContent(String content) {
        mToastView.setContent(content);
        return this;
    }

    private SCMsgToast setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
        return this;
    }

    private void setOnTouchListener() {
        mToastView.setOnTouchListener(new View.OnTouchListener() {
            // Raw y of the previous event, so each move applies only the delta since then.
            int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getRawY();
                        // Cancels the pending auto-dismiss so the window cannot vanish in the
                        // middle of a touch.
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int newTop = (int) (event.getRawY() - lastY);
                        lastY = (int) event.getRawY();
                        updateViewScroll(newTop + mParams.y);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Positive when dragged upward: y at -30 gives 30, which dismisses the
                        // window if the slop is smaller. Returning true consumes the release, so
                        // no click fires.
                        int mScrollY = mInitWindowTop - mParams.y;
                        if (mScrollY > mTouchSlop) {
                            // 上拉关闭toast
                            mHandler.sendEmptyMessage(ToastHandler.MSG_REMOVE_VIEW);
                            return true;
                        }
                        // Returning false lets the view handle the release as a click. With a
                        // listener the window then closes after HIND_DELAY; without one it stays
                        // for a fresh SHOW_INTERVAL.
                        if (mActionListener != null) {
                            // 点击条目关闭
                            mHandler.sendEmptyMessageDelayed(ToastHandler.MSG_CLICK_REMOVE_VIEW, HIND_DELAY);
                        } else {
                            mHandler.sendEmptyMessageDelayed(ToastHandler.MSG_REMOVE_VIEW, SHOW_INTERVAL);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void updateViewScroll(int newTop) {
        // Downward drags stop at the resting position at full opacity. Between the rest position
        // and mScrollHideTop alpha is unchanged. Past it alpha falls linearly: with a distance of
        // 40, newTop -60 against -40 gives scaleY 20 and alpha 0.5, reaching 0 at -80.
        if (newTop > mInitWindowTop) {
            newTop = mInitWindowTop;
            mParams.alpha = 1f;
        } else if (newTop < mScrollHideTop) {
            float scaleY = mScrollHideTop - newTop;
            mParams.alpha = Math.max(1 - (scaleY / mScrollHideDistance), 0);
        }
        mParams.y = newTop;
        mWdm.updateViewLayout(mToastView, mParams);
    }

    private void removeView() {
        // Removal is asked for only while the view is in a window. A window dragged past the fade
        // point skips its exit animation.
        if (mToastView.isAttached) {
            if (mParams.y < mScrollHideTop) {
                mParams.windowAnimations = 0;
            }
            mWdm.removeView(mToastView);
        }
        // Clearing the view makes the next makeText inflate a fresh one.
        mToastView = null;
        mActionListener = null;
        mIsShow = false;
    }


    public void show() {
        // A window that is still showing is taken down first, because adding a view that is
        // already attached throws.
        if ((mIsShow)) {
            mHandler.removeCallbacksAndMessages(null);
            mParams.windowAnimations = 0;
            mWdm.removeView(mToastView);
        }
        mIsShow = true;
        // Resets the position and alpha that an earlier drag may have moved or faded.
        mParams.y = mInitWindowTop;
        mParams.alpha = 1f;
        mParams.windowAnimations = R.style.fcprompt_anim_view;
        mWdm.addView(mToastView, mParams);
        mHandler.sendEmptyMessageDelayed(ToastHandler.MSG_REMOVE_VIEW, SHOW_INTERVAL);
    }


    /**
     * dismiss is called only on MSG_REMOVE_VIEW, after a timeout or an upward swipe, and never on
     * the close that follows a click.
     */
    public interface ActionListener {
        void onClick();//点击

        void dismiss();//收起窗口
    }

    private class ToastHandler extends Handler {
        static final int MSG_REMOVE_VIEW = 1;
        static final int MSG_CLICK_REMOVE_VIEW = 2;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REMOVE_VIEW) {
                if (mActionListener != null) {
                    mActionListener.dismiss();
                }
                removeView();
            } else if (msg.what == MSG_CLICK_REMOVE_VIEW) {
                removeView();
            }
        }
    }

    private static class ToastView extends FrameLayout {
        private TextView mContentView;
        private TextView mTitleView;

        public ToastView(Context context) {
            super(context);
            init(context);
        }

        public ToastView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.widget_toast_msg, this);
            mContentView = (TextView) findViewById(R.id.fcprompt_toast_msg_content);
            mTitleView = (TextView) findViewById(R.id.fcprompt_toast_msg_title);
            setBackgroundResource(R.drawable.lanvitor_widget_shadow_bg);
        }

        public void setTitle(String title) {
            mTitleView.setText(title);
        }

        public void setContent(String content) {
            mContentView.setText(content);
        }

        /**
         * Kept current by the attach and detach callbacks, so removeView only removes a view that
         * is actually in a window.
         */
        boolean isAttached = false;

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            isAttached = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            isAttached = false;
        }
    }
}
