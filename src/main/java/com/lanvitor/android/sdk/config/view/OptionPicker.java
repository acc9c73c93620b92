/*
 * Shows a list dialog of option names and reports the tapped option's code and name. The
 * builder-style withData and withOptionPickedListener calls must come before show(). show() takes
 * the names at that moment, and the tap handler reads data by the same position. For example, with
 * options (dev, "Dev") and (prod, "Prod"), tapping the second item gives which = 1, and the
 * listener receives ("prod", "Prod").
 */
package com.lanvitor.android.sdk.config.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice dialog over IPickerModel options; the picked option's code and name go to the
 * listener.
 */
public class OptionPicker {

    public interface OnOptionPickedListener {
        void onOptionPicked(String key, String name);
    }

    private final Context context;
    /**
     * Starts as an empty list, so show() without withData opens a dialog with no items.
     */
    private List<IPickerModel> data = new ArrayList<>();
    private OnOptionPickedListener listener;

    public OptionPicker(Context context) {
        this.context = context;
    }

    public OptionPicker withData(List<IPickerModel> data) {
        // The list is kept by reference, not copied.
        this.data = data;
        return this;
    }

    public OptionPicker withOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = data.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, a tap only closes the dialog; AlertDialog's item list
                        // dismisses on click.
                        if (listener != null) {
                            listener.onOptionPicked(data.get(which).getCode(), data.get(which).getName());
                        }
                    }
                })
                .show();
    }
}
