/*
 * Adds a small "RN" button to an activity's content view. Tapping it opens a two-item dialog: the
 * first choice calls RNManager.loadLocalBundle, the second RNManager.loadScanBundle, both with the
 * same activity. isShowing reports whether the button is currently attached to a parent. Only
 * FloatBuilder creates instances, since the constructor is package-private.
 */
package com.lanvitor.android.sdk.naughty.widget.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.naughty.RNManager;

/**
 * The debug menu button over a page: it offers the local development server and the scan of a
 * bundle address.
 */
public class FloatWindow {
    private final Activity mActivity;
    private TextView mButton;

    FloatWindow(Activity activity) {
        mActivity = activity;
    }

    public boolean isShowing() {
        return mButton != null && mButton.getParent() != null;
    }

    public void show() {
        ViewGroup content = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // If no content frame is found, show does nothing and isShowing stays false.
        if (content == null) {
            return;
        }
        // Each call creates and adds a new button, and mButton refers to the latest one.
        mButton = new TextView(mActivity);
        mButton.setText("RN");
        mButton.setTextColor(Color.WHITE);
        mButton.setBackgroundColor(Color.DKGRAY);
        mButton.setGravity(Gravity.CENTER);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity)
                        .setItems(new String[]{"本地调试", "扫码调试"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped item's index: 0 for the first item, anything
                                // else for the second.
                                if (which == 0) {
                                    RNManager.loadLocalBundle(mActivity);
                                } else {
                                    RNManager.loadScanBundle(mActivity);
                                }
                            }
                        })
                        .show();
            }
        });
        // The size is 120 by 120 raw pixels, not dp, so the button's size on screen depends on
        // density. Gravity.END follows layout direction.
        content.addView(mButton, new FrameLayout.LayoutParams(120, 120, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
