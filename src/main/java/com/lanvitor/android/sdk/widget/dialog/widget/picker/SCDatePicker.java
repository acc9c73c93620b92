/*
 * Builds one NumberPicker for each date field found in the format string on every show, fills the
 * wheels from pickedDate, and recalculates the day range whenever any wheel moves. On confirm,
 * current() assembles a Calendar from the wheels. The result is formatted, parsed back, and
 * checked against min and max strings parsed with the same format. Only an in-range date dismisses
 * the sheet and reaches onDatePicked. pickers and pickerFields are parallel lists: the wheel at
 * index i edits the Calendar field at index i.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date picker sheet: one wheel per field of the format (year, month, day, hour, minute, in that
 * order), a cancel button on the left and a confirm button on the right. A date outside the picked
 * range is refused through onDatePickFailed and the sheet stays open.
 */
public class SCDatePicker extends SCCBaseDialog {

    public interface OnDatePickedListener {
        void onDatePickFailed();

        void onDatePicked(long pickedDateInLong, String pickedFormattedDate);
    }

    /**
     * Parallel to CALENDAR_FIELDS: if a letter appears in the format, the matching Calendar field
     * gets a wheel. Only these exact letters count, so M is month, m is minute, and a format using
     * h gets no hour wheel.
     */
    private static final char[] FIELDS = {'y', 'M', 'd', 'H', 'm'};
    private static final int[] CALENDAR_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private String type = "yyyy-MM-dd";
    /**
     * Defaults to now. It also supplies the fields that have no wheel when current() builds the
     * result.
     */
    private long pickedDate = System.currentTimeMillis();
    private String minDate;
    private String maxDate;
    private String title;
    private String leftText;
    private String rightText;
    /**
     * A null style leaves the button with the layout's own colour or size; see style().
     */
    private Integer leftColor;
    private Integer rightColor;
    private Float leftSize;
    private Float rightSize;
    private String[] dateLabels;
    private OnDatePickedListener listener;

    private TextView titleView;
    private TextView leftView;
    private TextView rightView;
    private LinearLayout columnsView;
    private final List<NumberPicker> pickers = new ArrayList<>();
    private final List<Integer> pickerFields = new ArrayList<>();

    public SCDatePicker(Context context) {
        super(context);
    }

    public SCDatePicker withType(String type) {
        this.type = type;
        return this;
    }

    public SCDatePicker withPickedDate(long pickedDate) {
        this.pickedDate = pickedDate;
        return this;
    }

    /**
     * Both ends are in the picker's format; a null end leaves that side open.
     */
    public SCDatePicker withPickedRange(String minDate, String maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        return this;
    }

    public SCDatePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    public SCDatePicker withLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public SCDatePicker withRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public SCDatePicker withLeftStyle(Integer color, Float sizeSp) {
        this.leftColor = color;
        this.leftSize = sizeSp;
        return this;
    }

    public SCDatePicker withRightStyle(Integer color, Float sizeSp) {
        this.rightColor = color;
        this.rightSize = sizeSp;
        return this;
    }

    /**
     * Labels shown after the wheels, one per wheel in order, e.g. 年, 月, 日.
     */
    public SCDatePicker withDateLabels(String[] dateLabels) {
        this.dateLabels = dateLabels;
        return this;
    }

    public SCDatePicker withDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_picker_sheet, null);
        titleView = (TextView) view.findViewById(R.id.widget_picker_title);
        leftView = (TextView) view.findViewById(R.id.widget_picker_left);
        rightView = (TextView) view.findViewById(R.id.widget_picker_right);
        columnsView = (LinearLayout) view.findViewById(R.id.widget_picker_columns);
        return view;
    }

    @Override
    public void setupView() {
        titleView.setText(title);
        style(leftView, leftText, leftColor, leftSize);
        style(rightView, rightText, rightColor, rightSize);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(pickedDate);
        Calendar min = parse(minDate);
        Calendar max = parse(maxDate);
        // Cleared first because setupView runs on every show. Without this, a second show would
        // add a second set of wheels next to the first.
        columnsView.removeAllViews();
        pickers.clear();
        pickerFields.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type.indexOf(FIELDS[i]) < 0) {
                continue;
            }
            int field = CALENDAR_FIELDS[i];
            NumberPicker picker = new NumberPicker(getContext());
            if (field == Calendar.YEAR) {
                // The year wheel spans the years of the range ends. When an end is missing or
                // cannot be parsed, it falls back to 1900 or 2100.
                picker.setMinValue(min != null ? min.get(Calendar.YEAR) : 1900);
                picker.setMaxValue(max != null ? max.get(Calendar.YEAR) : 2100);
            } else {
                // Months are shown as 1..12 although Calendar counts them 0..11. Other fields take
                // their limits from the picked date, so the day wheel starts with that month's
                // length, e.g. 1..30 for a date in April.
                picker.setMinValue(field == Calendar.MONTH ? 1 : picked.getActualMinimum(field));
                picker.setMaxValue(field == Calendar.MONTH ? 12 : picked.getActualMaximum(field));
            }
            // Month gets +1 for the same reason: a picked date in January, Calendar month 0, shows
            // as 1.
            picker.setValue(field == Calendar.MONTH ? picked.get(field) + 1 : picked.get(field));
            // Any wheel change reruns fitDays, so moving the year or month shrinks or grows the
            // day wheel.
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    fitDays();
                }
            });
            columnsView.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            // pickers.size() is still this wheel's index, because the wheel is added to the list
            // below. Each label follows its wheel. With fewer labels than wheels, the last wheels
            // get none, e.g. two labels for yyyy-MM-dd leave the day unlabelled.
            if (dateLabels != null && pickers.size() < dateLabels.length) {
                TextView label = new TextView(getContext());
                label.setText(dateLabels[pickers.size()]);
                columnsView.addView(label);
            }
            pickers.add(picker);
            pickerFields.add(field);
        }
    }

    /**
     * Shared with SCWheelPicker. An empty text, a null colour or a null size leaves that property
     * as the layout set it.
     */
    static void style(TextView view, String text, Integer color, Float sizeSp) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
        if (color != null) {
            view.setTextColor(color);
        }
        if (sizeSp != null) {
            view.setTextSize(sizeSp);
        }
    }

    /**
     * Keeps the day wheel within the month picked, e.g. 1..29 for February 2020.
     */
    private void fitDays() {
        // Does nothing when the format has no day wheel.
        int dayIndex = pickerFields.indexOf(Calendar.DAY_OF_MONTH);
        if (dayIndex < 0) {
            return;
        }
        Calendar month = current();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 keeps the month from rolling over while its length is read. For example, moving to
        // February in a non-leap year gives 28, and the day wheel's value is lowered to fit the
        // new maximum.
        pickers.get(dayIndex).setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The date on the wheels; fields without a wheel keep the picked date's value, seconds are 0.
     */
    private Calendar current() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pickedDate);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Day 1 is set before the other fields so that changing month or year cannot overflow. A
        // lenient Calendar would turn 31 January with the month set to February into a date in
        // March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year is applied before month because wheels follow FIELDS order; getActualMaximum below
        // then reads the length of the right February.
        for (int i = 0; i < pickers.size(); i++) {
            int field = pickerFields.get(i);
            if (field != Calendar.DAY_OF_MONTH) {
                int value = pickers.get(i).getValue();
                calendar.set(field, field == Calendar.MONTH ? value - 1 : value);
            }
        }
        int dayIndex = pickerFields.indexOf(Calendar.DAY_OF_MONTH);
        if (dayIndex >= 0) {
            // The day is set last and clamped to the month's length. A day wheel still showing 31
            // for February yields 28 or 29.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(pickers.get(dayIndex).getValue(),
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return calendar;
    }

    /**
     * Ends are parsed with the picker's own format. An end written in another format fails to
     * parse, gives null, and leaves that side open, just like an empty end.
     */
    private Calendar parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            Date parsed = new SimpleDateFormat(type, Locale.getDefault()).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private void confirm() {
        SimpleDateFormat format = new SimpleDateFormat(type, Locale.getDefault());
        Calendar calendar = current();
        String formatted = format.format(calendar.getTime());
        Calendar min = parse(minDate);
        Calendar max = parse(maxDate);
        // Compared at the format's precision: the formatted pick is read back like the range ends.
        Calendar picked = parse(formatted);
        // before and after are strict, so a pick equal to an end is accepted. With yyyy-MM-dd, a
        // pick at 14:30 on the max day becomes 00:00 of that day after the round trip, equals max,
        // and passes.
        if ((min != null && picked.before(min)) || (max != null && picked.after(max))) {
            if (listener != null) {
                listener.onDatePickFailed();
            }
            return;
        }
        dismiss();
        if (listener != null) {
            // The milliseconds come from the wheels, not from the formatted string. Fields the
            // format hides, such as the hour under yyyy-MM-dd, keep the starting date's values;
            // seconds are 0.
            listener.onDatePicked(calendar.getTimeInMillis(), formatted);
        }
    }
}
