/*
 * Static shortcut with no instances; each call goes to Toaster.showShort.
 */
package com.lanvitor.android.utils;

/**
 * 短时提示，经由Toaster显示
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        Toaster.showShort(text);
    }
}
