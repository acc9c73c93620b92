/*
 * Keeps the single open SCLoadingDialog in a static field shared by both methods. A show therefore
 * closes the one before it first, and a hide with nothing open does nothing.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;

import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;
import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * Routes wirelessLoading.show and .hide: one loading dialog at a time, hidden by the next hide.
 */
public class LoadingDialog {
    private static SCLoadingDialog dialog;

    /**
     * A show while one is up replaces it, so the newest text and icon are the ones on screen.
     */
    public static void showLoadingDialog(Context context, String text, String icon) {
        closeLoadingDialog();
        dialog = new SCLoadingDialog(context).setText(text).setIconRes(SCToast.iconRes(icon));
        dialog.show();
    }

    public static void closeLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second hide, or the next show, does not dismiss the same dialog
            // again.
            dialog = null;
        }
    }
}
