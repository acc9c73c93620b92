/*
 * Shows an anonymous SCCBaseDialog with a title, a text and one button per array entry. The
 * buttons are inflated from their own layout in array order. A tap answers the router through
 * Router.getCallback under the given routerId. setCancelable(false) stops Back and outside touches
 * from closing the dialog, so it only closes through a button tap, which sends the reply.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.dialog.widget.base.SCCBaseDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Route wirelessAlert.open: a title, a text and one button per entry of buttonArr, side by side.
 * The dialog closes only through a button, and answers {"index": position of the button tapped}.
 */
public class AlertDialog {

    /**
     * The parameters are final because the anonymous dialog and its listeners read them on every
     * show.
     */
    public static void showDialog(Context context, final Integer routerId, final String title, final String text, final String[] buttonArr) {
        SCCBaseDialog dialog = new SCCBaseDialog(context) {
            private TextView titleView;
            private TextView textView;
            private LinearLayout buttonsView;

            @Override
            public View onCreateView() {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_dialog_alert, null);
                titleView = (TextView) view.findViewById(R.id.widget_alert_title);
                textView = (TextView) view.findViewById(R.id.widget_alert_text);
                buttonsView = (LinearLayout) view.findViewById(R.id.widget_alert_buttons);
                return view;
            }

            @Override
            public void setupView() {
                titleView.setText(title);
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                textView.setText(text);
                textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                buttonsView.removeAllViews();
                // buttonArr must not be null, since its length is read on each show. An empty
                // array shows no buttons.
                for (int i = 0; i < buttonArr.length; i++) {
                    // Copied into a final local so each listener keeps its own position. Tapping
                    // Cancel in [OK, Cancel] answers {"index": 1}.
                    final int index = i;
                    TextView button = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.widget_dialog_alert_button, buttonsView, false);
                    button.setText(buttonArr[i]);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed first, then the result is sent.
                            dismiss();
                            Map<String, Object> result = new HashMap<>();
                            result.put("index", index);
                            Router.getCallback(routerId, result);
                        }
                    });
                    buttonsView.addView(button);
                }
            }
        };
        dialog.setCancelable(false);
        dialog.show();
    }
}
