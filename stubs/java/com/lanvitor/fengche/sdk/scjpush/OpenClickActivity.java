/*
 * Stand-in for the in-house JPush wrapper's open-click activity (com.lanvitor.fengche.sdk.scjpush):
 * JPush opens it for a tapped notification with the notification as JSON, in the intent's data or
 * its "JMessageExtra" extra ({"msg_id", "n_title", "n_content", "n_extras": {...}}). The push's extras
 * go to the app's SCOpenActivityAction with their "protocol"; then the activity closes.
 */
package com.lanvitor.fengche.sdk.scjpush;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

public class OpenClickActivity extends Activity {

    public static final String KEY_EXTRA = "JMessageExtra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCOpenActivityAction action = SCJPush.getOpenActivityAction();
        String data = getIntent().getData() != null ? getIntent().getData().toString()
                : getIntent().getStringExtra(KEY_EXTRA);
        if (action != null) {
            try {
                JSONObject extras = new JSONObject(data).getJSONObject("n_extras");
                action.onActionProtocol(this, extras.optString("protocol"), extras.toString());
            } catch (Exception e) {
                action.onSendOpenException(this, e);
            }
        }
        finish();
    }
}
