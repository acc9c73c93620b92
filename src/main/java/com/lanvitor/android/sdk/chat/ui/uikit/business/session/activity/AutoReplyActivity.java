/*
 * Screen for the auto reply. onCreate asks RequestHelper for the current state and text, then
 * fills the switch and text box from the result. The Save button sends the edited text, and
 * toggling the switch sends the new state. The switch stays disabled, with no listener, until that
 * first answer arrives. This keeps the initial setChecked from being sent back to the server as a
 * user toggle.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.lanvitor.android.sdk.chat.helper.RequestHelper;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.utils.ToastUtils;

import java.util.Map;

/**
 * The shop's auto reply: whether it is on and its text, read from the chat server, switched and
 * edited there (RequestHelper).
 */
public class AutoReplyActivity extends AppCompatActivity {
    private Switch swAutoReply;
    private EditText etReply;

    /**
     * Route hermesAutoReply/open.
     */
    public static class AutoReplyRouter {
        /**
         * A non-Activity context has no task to start into, so Android requires
         * FLAG_ACTIVITY_NEW_TASK in that case. The router id travels as the "__RouterId__" extra.
         */
        public static void openHermesAutoReply(Context context, int routerId) {
            Intent intent = new Intent(context, AutoReplyActivity.class);
            intent.putExtra("__RouterId__", routerId);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiachat_activity_auto_reply);
        setTitle(R.string.auto_reply_title);
        swAutoReply = findViewById(R.id.sw_auto_reply);
        etReply = findViewById(R.id.et_reply_content);
        Button btnSave = findViewById(R.id.btn_save_reply);
        // Keeps the user from toggling before the server state is known. If getReplyInfo fails,
        // the switch stays disabled.
        swAutoReply.setEnabled(false);
        RequestHelper.getReplyInfo(new RequestHelper.RequestListener() {
            @Override
            public void onRequestSuccess(Map<String, ?> result) {
                // Boolean.TRUE.equals treats a missing or non-Boolean "autoReply" value as off
                // instead of throwing.
                swAutoReply.setChecked(Boolean.TRUE.equals(result.get("autoReply")));
                Object reply = result.get("reply");
                etReply.setText(reply == null ? "" : reply.toString());
                swAutoReply.setEnabled(true);
                // Attached only after setChecked, so filling in the loaded state does not call
                // switchAutoReply.
                swAutoReply.setOnCheckedChangeListener(switchListener);
            }

            @Override
            public void onRequestFail(Integer errorCode, String msg) {
                // String.valueOf turns a null msg into the text "null" rather than throwing.
                ToastUtils.INSTANCE.showToast(AutoReplyActivity.this, String.valueOf(msg), 0);
            }
        });
        // Sends whatever the box holds at tap time. This includes an empty string, and it is sent
        // even while the initial load is still pending.
        btnSave.setOnClickListener(v -> RequestHelper.setReplyContent(etReply.getText().toString(), new RequestHelper.RequestListener() {
            @Override
            public void onRequestSuccess(Map<String, ?> result) {
                ToastUtils.INSTANCE.showToast(AutoReplyActivity.this, R.string.auto_reply_saved, 0);
            }

            @Override
            public void onRequestFail(Integer errorCode, String msg) {
                ToastUtils.INSTANCE.showToast(AutoReplyActivity.this, String.valueOf(msg), 0);
            }
        }));
    }

    /**
     * Switches the auto reply on the server; a refused switch is set back.
     */
    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            RequestHelper.switchAutoReply(isChecked, new RequestHelper.RequestListener() {
                @Override
                public void onRequestSuccess(Map<String, ?> result) {
                }

                @Override
                public void onRequestFail(Integer errorCode, String msg) {
                    // The listener is detached while the switch is set back. Otherwise the revert
                    // would fire onCheckedChanged and send the opposite request to the server. It
                    // is then reattached so later taps still reach the server.
                    swAutoReply.setOnCheckedChangeListener(null);
                    swAutoReply.setChecked(!isChecked);
                    swAutoReply.setOnCheckedChangeListener(switchListener);
                    ToastUtils.INSTANCE.showToast(AutoReplyActivity.this, String.valueOf(msg), 0);
                }
            });
        }
    };
}
