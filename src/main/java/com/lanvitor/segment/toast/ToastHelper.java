/*
 * Static entry points that show toasts through SCToast with the application context. Content may
 * carry a code after RxVMConfig.separator; extractText and extractCode split it, and a non-empty
 * code switches to the code toast. The string-resource variants look up the text and delegate to
 * the CharSequence versions.
 */
package com.lanvitor.segment.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvitor.android.rxvm2.RxVMConfig;
import com.lanvitor.android.sdk.widget.toast.SCToast;
import com.lanvitor.segment.SegmentContext;

public class ToastHelper {
    /**
     * Main-looper handler so dismiss listeners run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context appContext() {
        return SegmentContext.getContext()
                .getApplicationContext();
    }

    public static void showRes(@StringRes int res) {
        show(SegmentContext.getContext().getString(res));
    }

    public static void showResWithIcon(@StringRes int res, @DrawableRes int icon, ToastDismissListener listener) {
        showWithIcon(SegmentContext.getContext().getString(res), icon, listener);
    }

    /**
     * 短时间显示Toast，时长2000毫秒
     */
    public static void show(CharSequence content) {
        show(content, 2000);
    }

    /**
     * Content may carry a code after RxVMConfig.separator. For example, text, then the separator,
     * then abc shows the text with code abc. The code path always uses LENGTH_SHORT and ignores
     * the duration.
     */
    public static void show(CharSequence content, int duration) {
        String qrcode = extractCode(content.toString());
        String realContent = extractText(content.toString());
        // An empty code, such as a separator at the very end, counts as no code, and the text
        // before the separator is shown normally.
        if (!TextUtils.isEmpty(qrcode)) {
            SCToast.toast(appContext(), "qrcode", realContent, Toast.LENGTH_SHORT, qrcode);
        } else {
            SCToast.toast(appContext(), null, realContent, duration);
        }
    }

    /**
     * 显示带图标的Toast；内容不含二维码时，2秒后回调listener
     */
    public static void showWithIcon(CharSequence content, @DrawableRes int drawable, final ToastDismissListener listener) {
        String qrcode = extractCode(content.toString());
        // With a code, no icon is shown and the listener is never called.
        if (!TextUtils.isEmpty(qrcode)) {
            show(content, 2000);
        } else {
            SCToast.toast(appContext(), drawable, content.toString(), 2000);
            // The listener fires after a fixed 2000 ms, the same length as the toast shown above;
            // it must not be null.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onDismiss();
                }
            }, 2000L);
        }
    }

    public static void dismiss() {
    }

    public interface ToastDismissListener {
        void onDismiss();
    }

    public static void showLongRes(@StringRes int res) {
        showLong(SegmentContext.getContext().getString(res));
    }

    /**
     * 长时间显示Toast，时长3500毫秒
     */
    public static void showLong(CharSequence content) {
        show(content, 3500);
    }

    private static String extractText(String content) {
        int index = content.indexOf(RxVMConfig.separator);

        // Example: with the separator found at index 5, characters 0 to 4 are returned; with no
        // separator, the whole content.
        return index != -1 ? content.substring(0, index) : content;
    }

    private static String extractCode(String content) {
        int index = content.indexOf(RxVMConfig.separator);
        // Returns everything after the first separator, or null when there is none.
        return index != -1 ? content.substring(index + RxVMConfig.separator.length(), content.length()) : null;
    }
}
