/*
 * Turns the router's string arguments into SCDatePicker settings. The format falls back to
 * yyyy-MM-dd, colours and sizes are converted from strings, and value is parsed with the same
 * format to set the starting date. Only a successful pick produces a reply through
 * Router.getCallback.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.SCDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Route datePicker.open: a date picker in the given format (yyyy-MM-dd when none), starting at
 * value (today when none or unreadable), limited to minDate..maxDate. Confirming answers
 * {"value": the date in the format, "time": its milliseconds}; cancelling answers nothing.
 */
public class DatePicker {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    public static void showDatePicker(Context context, final Integer routerId, String format, String title, String value,
                                      String minDate, String maxDate, String rightText, String rightColor, String rightSize,
                                      String leftText, String leftColor, String leftSize, String[] dateLabels) {
        // The same type parses value here and minDate and maxDate inside SCDatePicker, so all
        // three must be written in this format.
        String type = TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format;
        SCDatePicker picker = new SCDatePicker(context).withType(type).withTitle(title)
                .withPickedRange(minDate, maxDate)
                .withLeftText(leftText).withLeftStyle(color(leftColor), size(leftSize))
                .withRightText(rightText).withRightStyle(color(rightColor), size(rightSize))
                .withDateLabels(dateLabels)
                .withDatePickedListener(new SCDatePicker.OnDatePickedListener() {
                    // An out-of-range confirm is ignored here: the sheet stays open and the router
                    // gets no reply yet.
                    @Override
                    public void onDatePickFailed() {
                    }

                    @Override
                    public void onDatePicked(long pickedDateInLong, String pickedFormattedDate) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("value", pickedFormattedDate);
                        // time is the wheels' moment in milliseconds, with seconds at 0 and hidden
                        // fields taken from the starting date.
                        result.put("time", pickedDateInLong);
                        Router.getCallback(routerId, result);
                    }
                });
        // Set after the builder chain but before show(), because pickedDate is only read in
        // setupView, which runs when the dialog is shown.
        if (!TextUtils.isEmpty(value)) {
            try {
                picker.withPickedDate(new SimpleDateFormat(type, Locale.getDefault()).parse(value).getTime());
            } catch (ParseException e) {
                // an unreadable value leaves the picker on today
            }
        }
        picker.show();
    }

    /**
     * A colour such as #3385ff; null for none.
     */
    static Integer color(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. The
        // exception is not caught here, so it reaches showDatePicker's caller.
        return TextUtils.isEmpty(color) ? null : Color.parseColor(color);
    }

    /**
     * A text size in sp such as 16; null for none.
     */
    static Float size(String size) {
        // Float.valueOf throws NumberFormatException on anything that is not a plain number, e.g.
        // "16sp".
        return TextUtils.isEmpty(size) ? null : Float.valueOf(size);
    }
}
