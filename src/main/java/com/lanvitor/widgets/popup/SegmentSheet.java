/*
 * Bottom sheet with two icon-and-text buttons side by side and a cancel text that dismisses it.
 * The layout is inflated in the superclass constructor, and SegmentSheetBuilder.build then wires
 * each side. A side uses either a SegmentClickListener, which receives the tapped view and the
 * sheet so it can dismiss it, or a plain click listener. Tapping a side button does not dismiss
 * the sheet; only cancel does. The setup methods are private, so the builder is the only way to
 * configure a sheet.
 */
package com.lanvitor.widgets.popup;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 自定义按键的精心弹出层，
 * <p>
 * 它允许显示左右两个带图标的按键和一个取消按键
 */
public final class SegmentSheet extends BottomPopup {
    private TextView leftText;
    private TextView rightText;
    private TextView cancelView;
    /**
     * The FrameLayouts receive the clicks, while leftText and rightText inside them show the label
     * and icon.
     */
    private FrameLayout leftButton;
    private FrameLayout rightButton;

    protected SegmentSheet(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {

        // Inflated with a null parent; BasePopup's container sizes it as MATCH_PARENT by
        // WRAP_CONTENT.
        View rootView = LayoutInflater.
                from(context).
                inflate(ResourceIds.LayoutRes2.dimpopupwindow_segment_bottomsheet, null);
        leftButton = (FrameLayout) rootView.findViewById(ResourceIds.IdRes.fl_btn_left);
        rightButton = (FrameLayout) rootView.findViewById(ResourceIds.IdRes.fl_btn_right);
        cancelView = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_btn_cancel);

        leftText = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_left);
        rightText = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_right);
        // Cancel only dismisses; no listener from the builder is told about it.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }


    /**
     * 这个方法需要在用户点击事件触发dismiss的时候才能够使用，所以需要将sheet传入
     */
    private void setupLeft(@DrawableRes int iconRes,
                           CharSequence text,
                           final SegmentSheet sheet,
                           final SegmentClickListener listener) {
        leftText.setText(text);
        // Puts the icon above the text as a top compound drawable; an iconRes of 0 shows no icon.
        leftText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // The wrapper passes the sheet along with the tapped view. build calls this only with a
        // non-null listener.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSegmentClick(v, sheet);
            }
        });
    }

    private void setupLeft(@DrawableRes int iconRes,
                           CharSequence text,
                           View.OnClickListener listener) {
        leftText.setText(text);
        leftText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // Can receive null when the builder never set a left side, leaving the button with no
        // click action.
        leftButton.setOnClickListener(listener);
    }

    private void setupRight(@DrawableRes int iconRes,
                            CharSequence text,
                            final SegmentSheet sheet,
                            final SegmentClickListener listener) {
        rightText.setText(text);
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // Same wrapping as the left side: the listener gets the tapped view and the sheet.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSegmentClick(v, sheet);
            }
        });
    }

    private void setupRight(@DrawableRes int iconRes,
                            CharSequence text,
                            View.OnClickListener listener
    ) {
        rightText.setText(text);
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // Can receive null when the builder never set a right side.
        rightButton.setOnClickListener(listener);
    }

    public interface SegmentClickListener {
        /**
         * Gets the sheet so that handling a tap can dismiss it.
         */
        void onSegmentClick(View view, SegmentSheet sheet);
    }

    /**
     * Each side keeps both listener kinds; build prefers the SegmentClickListener whenever one was
     * set. For example, left(i, "A", segment) followed by left(j, "B", click) shows j and "B" but
     * still calls segment.
     */
    public static class SegmentSheetBuilder {
        private Context context;
        private int leftIcon;
        private CharSequence leftText;
        private SegmentClickListener leftListener;
        private int rightIcon;
        private CharSequence rightText;
        private SegmentClickListener rightListener;
        private View.OnClickListener leftClick;
        private View.OnClickListener rightClick;

        public SegmentSheetBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Stores the icon, text and segment listener for the left side; the click listener from
         * the other overload is left in place.
         */
        public SegmentSheetBuilder left(@DrawableRes int leftIcon,
                                        CharSequence leftText,
                                        SegmentClickListener listener) {
            this.leftIcon = leftIcon;
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public SegmentSheetBuilder left(@DrawableRes int leftIcon,
                                        CharSequence leftText,
                                        View.OnClickListener listener) {
            this.leftIcon = leftIcon;
            this.leftText = leftText;
            this.leftClick = listener;
            return this;
        }

        public SegmentSheetBuilder right(@DrawableRes int rightIcon,
                                         CharSequence rightText,
                                         SegmentClickListener listener) {
            this.rightIcon = rightIcon;
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        public SegmentSheetBuilder right(@DrawableRes int rightIcon,
                                         CharSequence rightText,
                                         View.OnClickListener listener) {
            this.rightIcon = rightIcon;
            this.rightText = rightText;
            this.rightClick = listener;
            return this;
        }

        public SegmentSheet build() {
            SegmentSheet sheet = new SegmentSheet(context);
            // Each side is wired with its own SegmentClickListener, or else with its click listener.
            if (leftListener != null) {
                // The sheet passes itself in so the wrapped listener can hand it to the callback.
                sheet.setupLeft(leftIcon, leftText, sheet, leftListener);
            } else {
                // With nothing set on this side, this shows no icon, null text and no click
                // action.
                sheet.setupLeft(leftIcon, leftText, leftClick);
            }
            if (rightListener != null) {
                // Mirrors the left side, passing the sheet to the right segment listener.
                sheet.setupRight(rightIcon, rightText, sheet, rightListener);
            } else {
                sheet.setupRight(rightIcon, rightText, rightClick);
            }
            return sheet;
        }
    }
}
