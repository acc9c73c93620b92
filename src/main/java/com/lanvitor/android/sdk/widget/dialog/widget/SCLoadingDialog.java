/*
 * Loading dialog. The chained setters only store text and icon; the views receive them in
 * setupView, which the base class runs on every show. A non-zero icon resource replaces the
 * spinner with the icon. Zero, the default, keeps the spinner.
 */
package com.lanvitor.android.sdk.widget.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.dialog.widget.base.SCCBaseDialog;

/**
 * Loading dialog: a spinner, or an icon in its place, over an optional text. Touching outside does
 * not close it.
 */
public class SCLoadingDialog extends SCCBaseDialog {
    private ProgressBar progressView;
    private ImageView iconView;
    private TextView textView;

    private String text;
    private int iconRes;

    public SCLoadingDialog(Context context) {
        super(context);
        // Set in the constructor, before any show, so it already applies to the first show.
        setCanceledOnTouchOutside(false);
    }

    public SCLoadingDialog setText(String text) {
        this.text = text;
        return this;
    }

    public SCLoadingDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_dialog_loading, null);
        progressView = (ProgressBar) view.findViewById(R.id.widget_loading_progress);
        iconView = (ImageView) view.findViewById(R.id.widget_loading_icon);
        textView = (TextView) view.findViewById(R.id.widget_loading_text);
        return view;
    }

    @Override
    public void setupView() {
        // Null or empty text hides the text view instead of leaving a blank line.
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        // Icon and spinner are always opposites: exactly one of them is visible after setupView.
        iconView.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        progressView.setVisibility(iconRes != 0 ? View.GONE : View.VISIBLE);
    }
}
