/*
 * Builds a confirm-style dialog whose title, message or custom view, and buttons are configured
 * through chained setters that only store values. onCreateView inflates the layout and caches its
 * views. setupView then reads the stored values to decide what is visible, which button mode
 * applies and what each click does, so it relies on onCreateView having run first. Either one
 * centered button or a left/right pair is shown, never both, and a button without a listener
 * simply dismisses the dialog.
 */
package com.lanvitor.jupiter.baselib.segment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.res.R;
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.base.SCCBaseDialog;

public class MessageDialog extends SCCBaseDialog {
    /**
     * Fallback labels used when a button's text is empty.
     */
    private static final String CONFIRM_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";
    private static final String KNOWN_TEXT = "我知道了";
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView centerButton;
    private View buttonDivider;
    private FixHeightScrollView contentScroll;

    private String title;
    private CharSequence content;
    /**
     * Gravity and size in sp applied only to the plain text message; they are ignored when a
     * custom view is set.
     */
    private int gravity = Gravity.CENTER;
    private int textSize = 14;
    private String leftText;
    private OnButtonClickListener leftListener;
    private String rightText;
    private OnButtonClickListener rightListener;
    private String centerText;
    private OnButtonClickListener centerListener;
    /**
     * Passed to the scroll view on each setupView. The default -1, like any value not above zero,
     * leaves the content height uncapped.
     */
    private int maxHeight = -1;
    private View customView;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.jpt_dialog_common, null, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        leftButton = (TextView) rootView.findViewById(R.id.tv_btn_left);
        buttonDivider = rootView.findViewById(R.id.dialog_button_line);
        rightButton = (TextView) rootView.findViewById(R.id.tv_btn_right);
        centerButton = (TextView) rootView.findViewById(R.id.tv_btn_center);
        contentScroll = (FixHeightScrollView) rootView.findViewById(R.id.sv_content);
        return rootView;
    }

    @Override
    public void setupView() {
        // TextUtils.isEmpty treats null and zero-length titles alike, and both collapse the title
        // row.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // A custom view wins over the text. A ScrollView accepts only one child, so the existing
        // children are removed before adding it.
        if (customView != null) {
            contentScroll.setVisibility(View.VISIBLE);
            contentScroll.removeAllViews();
            contentScroll.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (!TextUtils.isEmpty(content)) {
            contentScroll.setVisibility(View.VISIBLE);
            contentView.setText(content);
            contentView.setTextSize(textSize);
            contentView.setGravity(gravity);
        } else {
            contentScroll.setVisibility(View.GONE);
        }
        // A non-empty centerText selects single-button mode. Otherwise the left/right pair is
        // shown, with CANCEL_TEXT and CONFIRM_TEXT as fallback labels when their texts are empty.
        if (TextUtils.isEmpty(centerText)) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.GONE);
            leftButton.setText(TextUtils.isEmpty(leftText) ? CANCEL_TEXT : leftText);
            rightButton.setText(TextUtils.isEmpty(rightText) ? CONFIRM_TEXT : rightText);
            // A set listener replaces the default dismiss, so the listener must close the dialog
            // itself if the dialog should close.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onButtonClick();
                    } else {
                        MessageDialog.this.dismiss();
                    }
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onButtonClick();
                    } else {
                        MessageDialog.this.dismiss();
                    }
                }
            });
        } else {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            centerButton.setVisibility(View.VISIBLE);
            centerButton.setText(TextUtils.isEmpty(centerText) ? KNOWN_TEXT : centerText);
            // Same rule as the pair: a centerListener takes over from dismissing.
            centerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (centerListener != null) {
                        centerListener.onButtonClick();
                    } else {
                        MessageDialog.this.dismiss();
                    }
                }
            });
        }
        // The cap is read from the field here, so setMaxHeight only affects the dialog once
        // setupView runs.
        contentScroll.setMaxHeight(this.maxHeight);
    }

    /**
     * Each setter only stores its value and returns this for chaining; nothing changes on screen
     * until setupView runs.
     */
    public MessageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setContentText(CharSequence content) {
        this.content = content;
        return this;
    }

    public MessageDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MessageDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public MessageDialog setLeftListener(OnButtonClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    /**
     * Sets text and listener together. A null listener restores the dismiss-on-click default.
     */
    public MessageDialog setLeftButton(String leftText, OnButtonClickListener listener) {
        this.leftText = leftText;
        this.leftListener = listener;
        return this;
    }

    public MessageDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public MessageDialog setRightListener(OnButtonClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public MessageDialog setRightButton(String rightText, OnButtonClickListener listener) {
        this.rightText = rightText;
        this.rightListener = listener;
        return this;
    }

    public MessageDialog setCenterText(String centerText) {
        this.centerText = centerText;
        return this;
    }

    public MessageDialog setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /**
     * A non-empty text here switches the dialog to single-button mode.
     */
    public MessageDialog setCenterButton(String centerText, OnButtonClickListener listener) {
        this.centerText = centerText;
        this.centerListener = listener;
        return this;
    }

    /**
     * Takes precedence over any content text, and the view is laid out to fill the scroll area.
     */
    public MessageDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * 消息提示框的文字大小
     *
     * @param textSize sp
     * @return MessageDialog
     */
    public MessageDialog setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * A BadTokenException, raised when the window token is no longer valid, such as after its
     * activity finished, is caught and printed. show then returns without displaying the dialog
     * instead of crashing.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
