/*
 * The callback takes no arguments, so each listener must already know which button it belongs to.
 */
package com.lanvitor.android.sdk.widget.dialog.listener;

/**
 * Tap on one button of a dialog.
 */
public interface OnButtonClickListener {
    void onButtonClick();
}
