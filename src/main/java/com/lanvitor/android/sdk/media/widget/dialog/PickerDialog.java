/*
 * createAndShowPicDialog builds, positions and shows the dialog. It wires all three buttons to one
 * listener, which it first tells about the dialog.
 */
package com.lanvitor.android.sdk.media.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanvitor.android.sdk.media.R;

/**
 * The sheet that asks where pictures come from: take a photo or pick from the album.
 */
public final class PickerDialog {

    private PickerDialog() {
    }

    /**
     * The listener tells the buttons apart only by view id. Cancel has no handler of its own, so
     * the listener must dismiss the dialog itself through getCallerContext.
     */
    public static Dialog createAndShowPicDialog(Context context, CustomClickListener<Dialog> listener) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.phoenix_dialog_picker);
        listener.setCallerContext(dialog);
        dialog.findViewById(R.id.baselib_take_photo).setOnClickListener(listener);
        dialog.findViewById(R.id.baselib_pick_photo).setOnClickListener(listener);
        dialog.findViewById(R.id.baselib_cancel).setOnClickListener(listener);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored to the bottom at full width, so the dialog reads as a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    /**
     * A click listener that knows the dialog (or other owner) it was shown in.
     */
    public abstract static class CustomClickListener<T> implements View.OnClickListener {
        private T callerContext;

        /**
         * Package-private, so only PickerDialog sets the owner, and it does so before any click
         * can arrive.
         */
        void setCallerContext(T callerContext) {
            this.callerContext = callerContext;
        }

        public T getCallerContext() {
            return callerContext;
        }
    }
}
