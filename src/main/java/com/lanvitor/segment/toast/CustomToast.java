/*
 * Shows a centred toast with a title line and an optional tip line from an inflated layout, and
 * can run a dismiss callback after a set delay. Builder gathers the values and build applies them
 * to a new CustomToast, so a built toast always has its duration set. The callback is timed by a
 * main-thread Handler using durationMs, not by the toast itself.
 */
package com.lanvitor.segment.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.segment.SegmentResources;

/**
 * 自定义Toast，带标题和提示文字
 */
public class CustomToast {
    public interface DismissCallback {
        void onDismiss();
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence tip;
        /**
         * Left at 0 it equals Toast.LENGTH_SHORT, so build yields a short toast.
         */
        private int duration;
        private DismissCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setTip(CharSequence tip) {
            this.tip = tip;
            return this;
        }

        public Builder setTipRes(@StringRes int tipRes) {
            return setTip(context.getString(tipRes));
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setCallback(DismissCallback callback) {
            this.callback = callback;
            return this;
        }

        public CustomToast build() {
            CustomToast toast = new CustomToast(context);
            toast.setTitle(title);
            toast.setTip(tip);
            toast.setDuration(duration);
            toast.setCallback(callback);
            return toast;
        }

        public CustomToast buildAndShow() {
            CustomToast toast = build();
            toast.show();
            return toast;
        }
    }

    private static final int DURATION_SHORT = 2000;
    private static final int DURATION_LONG = 3500;

    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread calls show.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Toast toast;
    private TextView titleView;
    private TextView tipView;
    private int durationMs; // 以毫秒为单位

    private DismissCallback callback;

    public CustomToast(Context context) {
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0,0);
        // Inflated with a null root; the title and tip views looked up next must exist in this
        // layout.
        View view = LayoutInflater.from(context).inflate(SegmentResources.Layout2.segment_toast_alert, null);
        titleView = view.findViewById(SegmentResources.Id.tv_title);
        tipView = view.findViewById(SegmentResources.Id.tv_tip);
        toast.setView(view);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 设置提示文字
     */
    public void setTip(CharSequence tip) {
        tipView.setText(tip);
    }

    public void setDuration(int duration) {
        // Only the two Toast constants are accepted; any other value, such as a millisecond count,
        // falls back to short.
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            toast.setDuration(duration);
            // Example: LENGTH_LONG gives durationMs 3500.
            durationMs = duration == Toast.LENGTH_SHORT ? DURATION_SHORT : DURATION_LONG;
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            durationMs = DURATION_SHORT;
        }
    }

    /**
     * 设置Toast消失的回调，时机在Toast消失之后。
     */
    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // An empty tip is hidden so only the title line shows.
        if (TextUtils.isEmpty(tipView.getText())) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
        toast.show();
        if (callback != null) {
            // If setDuration was never called, durationMs is 0 and the callback runs on the next
            // main-loop turn; each show call posts its own callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onDismiss();
                }
            }, durationMs);
        }
    }
}
