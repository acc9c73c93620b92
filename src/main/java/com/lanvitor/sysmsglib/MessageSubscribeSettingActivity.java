/*
 * Shows the message settings screen: the title comes from the launching intent, and each time the
 * screen resumes, the user's subscription settings are fetched again and handed to the adapter,
 * which builds the rows. The adapter is created in onCreate, which always runs before onResume, so
 * the response callback can use it. A null list reaches the adapter both on an empty response and
 * on a failed request.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.Toaster;
import com.lanvitor.sysmsglib.adapter.MessageSettingAdapter;
import com.lanvitor.sysmsglib.entity.SubscriptionSettings;
import com.lanvitor.sysmsglib.network.ServiceProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * Message settings: the notification permission row and a switch per subscription group.
 */
public class MessageSubscribeSettingActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";

    private MessageSettingAdapter adapter;

    /**
     * Callers that are not an activity, such as an application context, must add
     * FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity outside a task without
     * it.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, MessageSubscribeSettingActivity.class).putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_setting);
        ((TextView) findViewById(R.id.msgsdk_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        RecyclerView list = (RecyclerView) findViewById(R.id.msgsdk_settings);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageSettingAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return from the system notification settings, whose switch decides the rows.
        ServiceProvider.getSettingsService()
                .getMessageSubscribeSettings(Sdk.getLazyPattern().getAccountInfo().getUserId(),
                        Sdk.getHostInfo().getAppName())
                .enqueue(new Callback<StdResponse<SubscriptionSettings>>() {
                    @Override
                    public void onResponse(Call<StdResponse<SubscriptionSettings>> call,
                            Response<StdResponse<SubscriptionSettings>> response) {
                        // A non-success HTTP response has no body, so it falls through to null
                        // settings instead of throwing.
                        SubscriptionSettings settings = response.body() == null ? null : response.body().getData();
                        adapter.updateSubscriptions(settings == null ? null : settings.subscriptions);
                    }

                    @Override
                    public void onFailure(Call<StdResponse<SubscriptionSettings>> call, Throwable t) {
                        // The toast is shown first, and the adapter then gets null, so the rows
                        // are rebuilt from no subscriptions, the same as for an empty response.
                        Toaster.showShort(getString(R.string.network_request_failed_please_retry));
                        adapter.updateSubscriptions(null);
                    }
                });
    }
}
