/*
 * Shows a range picker for an index range over a list of labels, as a dialog that fills the width
 * and sits at the bottom of the screen. The fluent setters configure the RangeSeekBar and the text
 * views and return this, so calls can be chained before show(). Each cursor move stores the new
 * index in leftSelection or rightSelection and then passes it on to the optional cursorListener.
 * Confirm hands the stored pair to confirmListener and closes the dialog. Call setTextArray before
 * the selection setters, because it resets both indices to the full range.
 */
package com.lanvitor.jupiter.mall.ui.findcar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.RangeSeekBar;

/**
 * 帮我找车的区间选择框（预算、车龄）：标题、单位、当前区间文字、区间滑块和确定按钮，自底部弹出。
 */
public class PriceRangePicker {

    /**
     * Receives indices into the label array set by setTextArray, not the label values.
     */
    public interface OnPriceConfirmListener {
        void onConfirm(int minIndex, int maxIndex);
    }

    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvLeftTitle;
    private final TextView tvUnit;
    private final TextView tvRight;
    private final RangeSeekBar seekBar;
    /**
     * Both listeners are optional; each is called only when it is not null.
     */
    private OnPriceConfirmListener confirmListener;
    private RangeSeekBar.OnCursorChangeListener cursorListener;
    private int leftSelection;
    private int rightSelection;

    public PriceRangePicker(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.Layout2.mall_dialog_price_range_picker);
        Window window = dialog.getWindow();
        // getWindow can return null, so the gravity and size are set only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tvTitle = (TextView) dialog.findViewById(AppResources.Id.tv_title);
        tvLeftTitle = (TextView) dialog.findViewById(AppResources.Id.tv_left_title);
        tvUnit = (TextView) dialog.findViewById(AppResources.Id.tv_unit);
        // tvRight is bound to the tv_value view, and setRightText writes to it.
        tvRight = (TextView) dialog.findViewById(AppResources.Id.tv_value);
        seekBar = (RangeSeekBar) dialog.findViewById(AppResources.Id.seek_bar);
        seekBar.setOnCursorChangeListener(new RangeSeekBar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int position, String value, boolean fromUser) {
                // The index is stored before the listener is called, so getLeftSelection already
                // returns the new value inside the callback.
                leftSelection = position;
                if (cursorListener != null) {
                    cursorListener.onLeftCursorChanged(position, value, fromUser);
                }
            }

            @Override
            public void onRightCursorChanged(int position, String value, boolean fromUser) {
                rightSelection = position;
                if (cursorListener != null) {
                    cursorListener.onRightCursorChanged(position, value, fromUser);
                }
            }
        });
        dialog.findViewById(AppResources.Id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Reports the stored indices, then always dismisses, even when no listener is
                    // set.
                    confirmListener.onConfirm(leftSelection, rightSelection);
                }
                dismiss();
            }
        });
    }

    public PriceRangePicker setTextArray(String[] textArray) {
        seekBar.setTextArray(textArray);
        leftSelection = 0;
        // Resets to the whole range: 5 labels give 0..4, and a null or empty array gives 0..0.
        rightSelection = textArray == null ? 0 : Math.max(0, textArray.length - 1);
        return this;
    }

    public PriceRangePicker setGap(int gap) {
        seekBar.setGap(gap);
        return this;
    }

    public PriceRangePicker setSkip(boolean skip) {
        seekBar.setSkip(skip);
        return this;
    }

    public PriceRangePicker setUnit(String unit) {
        tvUnit.setText(unit);
        return this;
    }

    public PriceRangePicker setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public PriceRangePicker setLeftTitle(String leftTitle) {
        tvLeftTitle.setText(leftTitle);
        return this;
    }

    public PriceRangePicker setRightText(String rightText) {
        tvRight.setText(rightText);
        return this;
    }

    public PriceRangePicker setLeftSelection(int index) {
        seekBar.setLeftCursor(index, false);
        // The stored value is clamped to 0..rightSelection whatever the bar does with the index:
        // with right at 2, setLeftSelection(5) stores 2.
        leftSelection = Math.max(0, Math.min(index, rightSelection));
        return this;
    }

    public PriceRangePicker setRightSelection(int index) {
        seekBar.setRightCursor(index, false);
        // The stored value is never below leftSelection: with left at 3, setRightSelection(1)
        // stores 3. So set the right end first when lowering both ends.
        rightSelection = Math.max(leftSelection, index);
        return this;
    }

    public int getLeftSelection() {
        return leftSelection;
    }

    public int getRightSelection() {
        return rightSelection;
    }

    public PriceRangePicker setCursorListener(RangeSeekBar.OnCursorChangeListener listener) {
        this.cursorListener = listener;
        return this;
    }

    public PriceRangePicker setConfirmListener(OnPriceConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
