/*
 * Shows the grouped subscription settings. onCreate sets the title, creates the adapter with the
 * switch colour from the intent, and fetches the settings once, then hands them to the adapter as
 * a list of groups. The onlyOneLevel extra, read before the request, flattens the groups before
 * they are shown. start opens the screen with no extras, so it gets two levels and a null switch
 * colour.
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
import com.lanvitor.sysmsglib.adapter.SubscriptionAdapter;
import com.lanvitor.sysmsglib.entity.SubscriptionSettings;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscriptions;
import com.lanvitor.sysmsglib.network.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * Subscription settings as groups: a header per group and a switch per subscription under it (or
 * one per group when onlyOneLevel), in the switch colour given.
 */
public class OldMessageSubscribeSettingActivity extends AppCompatActivity {

    /**
     * Package-private so that SubscribeSettingLauncher can fill these extras.
     */
    static final String EXTRA_ONLY_ONE_LEVEL = "onlyOneLevel";
    static final String EXTRA_SWITCH_COLOR = "switchColor";

    private SubscriptionAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, OldMessageSubscribeSettingActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_setting);
        ((TextView) findViewById(R.id.msgsdk_title)).setText(R.string.msgsdk_subscribe_setting_title);
        RecyclerView list = (RecyclerView) findViewById(R.id.msgsdk_settings);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscriptionAdapter(this, getIntent().getStringExtra(EXTRA_SWITCH_COLOR));
        list.setAdapter(adapter);
        // Read into a final local because the callback below uses it.
        final boolean onlyOneLevel = getIntent().getBooleanExtra(EXTRA_ONLY_ONE_LEVEL, false);
        ServiceProvider.getSettingsService()
                .getMessageSubscribeSettings(Sdk.getLazyPattern().getAccountInfo().getUserId(),
                        Sdk.getHostInfo().getAppName())
                .enqueue(new Callback<StdResponse<SubscriptionSettings>>() {
                    @Override
                    public void onResponse(Call<StdResponse<SubscriptionSettings>> call,
                            Response<StdResponse<SubscriptionSettings>> response) {
                        SubscriptionSettings settings = response.body() == null ? null : response.body().getData();
                        // A null body, null data or a null list all become an empty list, so the
                        // adapter is always given a list.
                        List<Subscriptions> groups = settings == null || settings.subscriptions == null
                                ? new ArrayList<Subscriptions>() : settings.subscriptions;
                        if (onlyOneLevel) {
                            // A group without its children is shown as one switch of its own.
                            for (Subscriptions group : groups) {
                                // The groups are cleared in place on the list just received; for
                                // example, a group with three subscriptions keeps none, so the
                                // adapter sees it as childless.
                                group.getSub().clear();
                            }
                        }
                        adapter.setSubscriptions(groups);
                    }

                    @Override
                    public void onFailure(Call<StdResponse<SubscriptionSettings>> call, Throwable t) {
                        // On failure the adapter is not given a list here, so the screen stays as
                        // it was before the request, and nothing retries.
                        Toaster.showShort(getString(R.string.network_request_failed_please_retry));
                    }
                });
    }
}
