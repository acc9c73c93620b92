/*
 * Rebuilds a single NumberPicker on every show. Its values 0..n-1 are displayed as the item
 * strings, and it starts at pickedItem's position. The confirm button dismisses the sheet and
 * passes the wheel's index together with the string at that index; the cancel button only
 * dismisses.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.dialog.widget.base.SCCBaseDialog;

import java.util.Arrays;

/**
 * One-wheel picker sheet over a list of strings, with the same cancel and confirm bar as
 * SCDatePicker.
 */
public class SCWheelPicker extends SCCBaseDialog {

    public interface OnItemPickedListener {
        void onItemPicked(int index, String item);
    }

    /**
     * Empty by default, so setupView can still build a wheel when withItems was never called.
     */
    private String[] items = new String[0];
    private String pickedItem;
    private String leftText;
    private String rightText;
    private Integer leftColor;
    private Integer rightColor;
    private Float leftSize;
    private Float rightSize;
    private OnItemPickedListener listener;

    private TextView leftView;
    private TextView rightView;
    private LinearLayout columnsView;
    private NumberPicker wheel;

    public SCWheelPicker(Context context) {
        super(context);
    }

    public SCWheelPicker withItems(String[] items) {
        this.items = items;
        return this;
    }

    /**
     * The wheel starts on this item; on the first one when it is not in the list.
     */
    public SCWheelPicker withPickedItem(String pickedItem) {
        this.pickedItem = pickedItem;
        return this;
    }

    public SCWheelPicker withLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public SCWheelPicker withRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public SCWheelPicker withLeftStyle(Integer color, Float sizeSp) {
        this.leftColor = color;
        this.leftSize = sizeSp;
        return this;
    }

    public SCWheelPicker withRightStyle(Integer color, Float sizeSp) {
        this.rightColor = color;
        this.rightSize = sizeSp;
        return this;
    }

    public SCWheelPicker withItemPickedListener(OnItemPickedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_picker_sheet, null);
        leftView = (TextView) view.findViewById(R.id.widget_picker_left);
        rightView = (TextView) view.findViewById(R.id.widget_picker_right);
        columnsView = (LinearLayout) view.findViewById(R.id.widget_picker_columns);
        return view;
    }

    @Override
    public void setupView() {
        SCDatePicker.style(leftView, leftText, leftColor, leftSize);
        SCDatePicker.style(rightView, rightText, rightColor, rightSize);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no items the wheel only holds 0 and there is nothing to return, so the
                // listener is skipped.
                if (listener != null && items.length > 0) {
                    // The wheel field is read at click time, so this is the wheel built by the
                    // latest setupView.
                    listener.onItemPicked(wheel.getValue(), items[wheel.getValue()]);
                }
            }
        });
        columnsView.removeAllViews();
        wheel = new NumberPicker(getContext());
        wheel.setMinValue(0);
        // Three items give 0..2. An empty list still gets a maximum of 0 rather than -1.
        wheel.setMaxValue(Math.max(items.length - 1, 0));
        if (items.length > 0) {
            // Displayed values are set only when there are items; an empty array cannot cover the
            // 0..0 range.
            wheel.setDisplayedValues(items);
        }
        // Math.max turns indexOf's -1 for a missing or null item into 0. With duplicates, the
        // first matching index is used.
        wheel.setValue(Math.max(Arrays.asList(items).indexOf(pickedItem), 0));
        columnsView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }
}
