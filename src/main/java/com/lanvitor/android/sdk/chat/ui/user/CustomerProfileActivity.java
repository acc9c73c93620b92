/*
 * Shows one customer's profile and lets the shop edit the remark and phone it keeps for that
 * customer. CustomerProfileRouter starts the screen with the user, room and shop extras. onCreate
 * reads those extras back under the same keys and builds one UserManager. It then fetches the
 * profile by shop, room and user and fills the name, remark and phone views. The save button sends
 * the two edited fields back through setCustomerMark for the same room and user. Both calls report
 * failure only as a toast with the returned message.
 */
package com.lanvitor.android.sdk.chat.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import chat.rocket.common.model.User;

import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.utils.ToastUtils;
import com.lanvitor.android.sdk.chat.user.UserManager;
import com.lanvitor.android.sdk.chat.user.listener.FetchCustomerListener;
import com.lanvitor.android.sdk.chat.user.listener.SaveCustomerInfoListener;

/**
 * A shop's customer in one of its rooms: the customer's profile, and the remark (nickname) and
 * phone the shop marks the customer with (UserManager).
 */
public class CustomerProfileActivity extends AppCompatActivity {
    private UserManager userManager;
    private String userId;
    private String roomId;
    private TextView tvName;
    private EditText etRemark;
    private EditText etPhone;

    /**
     * Route QiachatCustomerProfile/open.
     */
    public static class CustomerProfileRouter {
        /**
         * The extra keys written here must match the ones onCreate reads; a renamed key would
         * reach the screen as null.
         */
        public static void openCustomerProfile(Context context, Integer routerId, String userId, String roomId, String shopCode) {
            Intent intent = new Intent(context, CustomerProfileActivity.class);
            intent.putExtra("__RouterId__", routerId);
            intent.putExtra("userId", userId);
            intent.putExtra("roomId", roomId);
            intent.putExtra("shopCode", shopCode);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the application context. Without it startActivity
            // throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiachat_activity_customer_profile);
        setTitle(R.string.customer_profile_title);
        userId = getIntent().getStringExtra("userId");
        roomId = getIntent().getStringExtra("roomId");
        tvName = findViewById(R.id.tv_customer_name);
        etRemark = findViewById(R.id.et_customer_remark);
        etPhone = findViewById(R.id.et_customer_phone);
        // Each screen creates its own UserManager, and both the fetch and the save go through it.
        userManager = new UserManager(this);
        // shopCode is read only for this fetch; the save call does not take it.
        userManager.getCustomerProfileById(getIntent().getStringExtra("shopCode"), roomId, userId, new FetchCustomerListener() {
            @Override
            public void onFetchSuccess(User user) {
                tvName.setText(user.getName());
                // The remark field is filled from the fetched nickname, which is the same value
                // save() later sends back as the nickname.
                etRemark.setText(user.getNickname());
                etPhone.setText(user.getPhone());
            }

            @Override
            public void onFetchFail(int errorCode, String msg) {
                // String.valueOf turns a null message into the text "null" rather than throwing.
                ToastUtils.INSTANCE.showToast(CustomerProfileActivity.this, String.valueOf(msg), 0);
            }
        });
        // save() reads the fields at tap time, so it sends whatever they hold, whether or not the
        // fetch has filled them yet.
        findViewById(R.id.btn_save_profile).setOnClickListener(v -> save());
    }

    private void save() {
        final String nickname = etRemark.getText().toString();
        // The phone comes before the nickname here; both are Strings, so swapping them would
        // compile and silently store each value in the other's place.
        userManager.setCustomerMark(roomId, userId, etPhone.getText().toString(), nickname, new SaveCustomerInfoListener() {
            @Override
            public void onSuccess() {
                ToastUtils.INSTANCE.showToast(CustomerProfileActivity.this, R.string.customer_profile_saved, 0);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.INSTANCE.showToast(CustomerProfileActivity.this, String.valueOf(msg), 0);
            }
        });
    }
}
