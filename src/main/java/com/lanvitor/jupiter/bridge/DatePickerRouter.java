package com.lanvitor.jupiter.bridge;

import android.content.Context;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;

import java.util.Map;

public class DatePickerRouter {

    /**
     * Every argument is forwarded unchanged to the "datePicker" route. The route's result map is
     * handed back to the caller through callbackId.
     */
    public static void openDatePicker(
            Context context,
            final int callbackId,
            String format,
            String title,
            String value,
            String minDate,
            String maxDate,
            String rightText,
            String rightColor,
            String rightSize,
            String leftText,
            String leftColor,
            String leftSize,
            String[] dateLabels) {
        RouteRequest
                .create("datePicker", "open")
                .addParam("format", (Object) format)
                .addParam("title", (Object) title)
                .addParam("value", (Object) value)
                .addParam("minDate", (Object) minDate)
                .addParam("maxDate", (Object) maxDate)
                .addParam("rightText", (Object) rightText)
                .addParam("rightColor", (Object) rightColor)
                .addParam("rightSize", (Object) rightSize)
                .addParam("leftText", (Object) leftText)
                .addParam("leftColor", (Object) leftColor)
                .addParam("leftSize", (Object) leftSize)
                .addParam("dateLabels", dateLabels)
                .execute(context, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        Router.getCallback(callbackId, map);
                    }
                });
    }

}
