/*
 * Parses the item list with Gson and gives it, the preselected value and the styles of both
 * buttons to an SCWheelPicker built in one chain. The picked-item listener is the only place the
 * router is answered, with the chosen string and its index.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.SCWheelPicker;

import java.util.HashMap;
import java.util.Map;

/**
 * Route rnOpenWheelPicker.open: one wheel over data, a JSON array of strings, starting at the
 * entry equal to default. Confirming answers {"value": the entry, "index": its position};
 * cancelling answers nothing.
 */
public class WheelPicker {

    public static void showWheelPicker(Context context, final Integer routerId, String data, String defaultValue,
                                       String rightText, String rightColor, String rightSize,
                                       String leftText, String leftColor, String leftSize) {
        // A null data string gives an empty wheel, so Gson is never handed null.
        String[] items = data == null ? new String[0] : new Gson().fromJson(data, String[].class);
        new SCWheelPicker(context).withItems(items).withPickedItem(defaultValue)
                .withLeftText(leftText).withLeftStyle(DatePicker.color(leftColor), DatePicker.size(leftSize))
                .withRightText(rightText).withRightStyle(DatePicker.color(rightColor), DatePicker.size(rightSize))
                .withItemPickedListener(new SCWheelPicker.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        // A fresh map is built on every pick, and both of its values come straight
                        // from the listener's arguments.
                        Map<String, Object> result = new HashMap<>();
                        result.put("value", item);
                        result.put("index", index);
                        Router.getCallback(routerId, result);
                    }
                })
                .show();
    }
}
