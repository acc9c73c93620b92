/*
 * Parses the step list with Gson, puts the first step's text in a full-screen translucent dialog,
 * and moves forward on each tap through a counter kept inside the click listener. That listener is
 * the only place that ends the guide: it closes the dialog and then answers the router with an
 * empty map.
 */
package com.lanvitor.android.sdk.widget.router;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;

/**
 * Route guideView.open: a guide laid over the whole page, one step per entry of guideConigs, a JSON
 * array of {"text": ...}. A tap shows the next step; after the last one the guide closes and
 * answers with an empty result.
 */
public class GuideView {

    public static void guideView(Context context, final Integer routerId, String guideConigs) {
        final JsonObject[] steps = new Gson().fromJson(guideConigs, JsonObject[].class);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        final TextView stepView = new TextView(context);
        stepView.setGravity(Gravity.CENTER);
        stepView.setTextColor(Color.WHITE);
        stepView.setBackgroundColor(0x99000000);
        stepView.setOnClickListener(new View.OnClickListener() {
            // Index of the step on screen; it starts at 0 because step 0 is set before the dialog
            // shows.
            private int shown = 0;

            @Override
            public void onClick(View v) {
                shown++;
                // With three steps, taps one and two show steps 1 and 2 and tap three closes; with
                // an empty array, the first tap closes at once.
                if (shown < steps.length) {
                    stepView.setText(text(steps[shown]));
                } else {
                    dialog.dismiss();
                    Router.getCallback(routerId, new HashMap<String, Object>());
                }
            }
        });
        if (steps.length > 0) {
            stepView.setText(text(steps[0]));
        }
        dialog.setContentView(stepView);
        // Back presses cannot close it, so a tap past the last step is the only way the router
        // gets its answer.
        dialog.setCancelable(false);
        dialog.show();
    }

    private static String text(JsonObject step) {
        // A step without a text key shows blank instead of failing.
        return step.has("text") ? step.get("text").getAsString() : "";
    }
}
