/*
 * Opens a date picker through the router and relays its result to a waiting caller. openDatePicker
 * forwards every display option unchanged as a named parameter of the datePicker/open route. When
 * the route answers, it passes the result map straight to Router.getCallback under the caller's
 * callbackId.
 */
package com.lanvitor.jupiter.bridge;

import android.content.Context;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;

import java.util.Map;

public class DatePickerRouter {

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
        // Each argument becomes a route parameter under the same name; dateLabels is passed as the
        // array itself.
        RouteRequest
                .create("datePicker", "open")
                .addParam("format", format)
                .addParam("title", title)
                .addParam("value", value)
                .addParam("minDate", minDate)
                .addParam("maxDate", maxDate)
                .addParam("rightText", rightText)
                .addParam("rightColor", rightColor)
                .addParam("rightSize", rightSize)
                .addParam("leftText", leftText)
                .addParam("leftColor", leftColor)
                .addParam("leftSize", leftSize)
                .addParam("dateLabels", dateLabels)
                .execute(context, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        // callbackId is final so the anonymous callback can capture it; the map is
                        // forwarded without changes.
                        Router.getCallback(callbackId, map);
                    }
                });
    }

}
