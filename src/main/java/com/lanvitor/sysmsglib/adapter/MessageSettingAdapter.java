/*
 * Feeds a RecyclerView of message notification settings: a header row about the system
 * notification permission, a tip row, and one switch row per subscription group.
 * updateSubscriptions stores the list and computes itemCount from whether notifications are
 * enabled, so no rows appear until it has been called. The position decides the row type, and
 * switch rows read the shared subscriptions list at an offset of two. Toggling a switch sends the
 * new value to the server through updateSubscribeSetting. The stored value changes only after a
 * successful response, and then the whole list is rebound.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.Toaster;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscription;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscriptions;
import com.lanvitor.sysmsglib.network.ServiceProvider;
import com.lanvitor.sysmsglib.ui.switchbutton.SwitchButton;
import com.lanvitor.sysmsglib.util.NotificationPermissionUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public class MessageSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Row type ids returned by getItemViewType and matched in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private final int permissionType = 1;
    private final int tipType = 2;
    private final int subscriptionType = 3;
    /**
     * Number of rows reported to RecyclerView; it stays 0 until updateSubscriptions runs.
     */
    private int itemCount = 0;
    /**
     * Shared by the header text and the switch rows; each entry's parent supplies the name, code
     * and value behind a switch.
     */
    private List<Subscriptions> subscriptions;
    private String sectionTitle;

    public MessageSettingAdapter(Context context) {
        this.context = context;
    }

    public void updateSubscriptions(List<Subscriptions> subscriptionsList) {
        this.subscriptions = subscriptionsList;
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // With notifications on and three groups this gives 5 rows: header, tip, then groups 0
            // to 2. A null or empty list leaves only the header row, with no tip.
            itemCount = subscriptions == null || subscriptions.isEmpty() ? 1 : subscriptions.size() + 2;
        } else {
            // With notifications off, only the header row is shown, and it invites the user to
            // turn them on.
            itemCount = 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed layout: row 0 is the header, row 1 the tip, and every later row a subscription,
        // which matches the +2 in itemCount and the -2 in onBindViewHolder.
        switch (position) {
            case 0:
                return permissionType;
            case 1:
                return tipType;
            default:
                return subscriptionType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == permissionType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.msgsdk_item_permission, viewGroup, false);
            holder = new PermissionViewHolder(view);
        } else if (type == tipType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.msgsdk_item_subscription_tips, viewGroup, false);
            holder = new TipViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.msgsdk_item_subscription, viewGroup, false);
            holder = new SwitchViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, which follows from the type chosen in onCreateViewHolder.
        if (viewHolder instanceof PermissionViewHolder) {
            PermissionViewHolder holder = (PermissionViewHolder) viewHolder;
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            // Permission state is read again on every bind, so the header reflects a change made
            // in system settings once the row is rebound.
            if (manager.areNotificationsEnabled()) {
                // Clears a listener that a recycled holder may still carry from the disabled
                // state.
                holder.permissionLayout.setOnClickListener(null);
                StringBuilder stringBuilder = new StringBuilder();
                // Group names are joined with the enumeration comma, so groups A and B give
                // prefix, "A、B", suffix; a null list gives only prefix and suffix.
                stringBuilder.append("若关闭通知，您将错过");
                if (subscriptions != null) {
                    for (int i = 0; i < subscriptions.size(); i++) {
                        stringBuilder.append(subscriptions.get(i).getName());
                        if (i != subscriptions.size() - 1) {
                            stringBuilder.append("、");
                        }
                    }
                }
                stringBuilder.append("推送消息");
                holder.tipsView.setText(stringBuilder);
                holder.openView.setText("已开启");
                holder.arrowView.setVisibility(View.GONE);
                holder.openView
                        .setTextColor(Color.parseColor("#AFB2BA"));
            } else {
                // When notifications are disabled, a tap first passes the turn-on route key to the
                // host config's openRoute, then opens the system notification settings.
                holder.permissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SysMsgManager.getConfig().openRoute(context, "SC_MESSAGE_SETTING_TURN_ON", null);

                        NotificationPermissionUtils.openNotificationSettings(context);
                    }
                });
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("开启通知将为您推送");
                if (subscriptions != null) {
                    for (int i = 0; i < subscriptions.size(); i++) {
                        stringBuilder.append(subscriptions.get(i).getName());
                        if (i != subscriptions.size() - 1) {
                            stringBuilder.append("、");
                        }
                    }
                }
                stringBuilder.append("消息");
                holder.tipsView.setText(stringBuilder);
                holder.openView.setText("去开启");
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.openView
                        .setTextColor(Color.parseColor("#FF571A"));
            }
        } else if (viewHolder instanceof TipViewHolder) {

        } else if (viewHolder instanceof SwitchViewHolder) {
            final SwitchViewHolder switchViewHolder = (SwitchViewHolder) viewHolder;
            // Positions 0 and 1 are the header and the tip, so position 2 maps to list index 0.
            final Subscription subscription = subscriptions.get(position - 2).getParent();
            final String name = subscription.getName();
            // A tap on the row flips the stored value, not the switch's visible state, and moves
            // the switch, which reaches the checked listener below.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = !subscription.getValue();
                    switchViewHolder.switchButton.switchTo(isChecked);
                }
            });
            switchViewHolder.switchButton
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                            // Each change, whether from the user or from code, is reported first
                            // through openRoute with MessageType set to the group name and Turn
                            // set to 1 or 0.
                            HashMap<String, String> param = new HashMap<>();
                            SysMsgManager.HostConfig config = SysMsgManager.getConfig();
                            param.put("MessageType", name);
                            param.put("Turn", (isChecked ? 1 : 0) + "");

                            config.openRoute(context, "SC_MESSAGE_SETTING_SWITCH", param);
                            // A request goes out only when the new state differs from the stored
                            // value, so the revert after a failure, or a state that matches the
                            // stored one, sends nothing.
                            if (subscription.getValue() != isChecked) {
                                updateSubscribeSetting(subscription.getCode(),
                                        isChecked,
                                        new Callback<StdResponse<Void>>() {
                                            @Override public void onResponse(
                                                    Call<StdResponse<Void>> call,
                                                 Response<StdResponse<Void>> response) {
                                                // An HTTP error status counts as a failure: the
                                                // switch is moved back and the stored value is left
                                                // unchanged.
                                                if (!response.isSuccessful()) {
                                                    Toaster.showShort(context.getString(R.string.network_request_failed_please_retry));
                                                    buttonView.setChecked(!isChecked);
                                                    return;
                                                }
                                                Toaster.showShort(isChecked ? "已开启" : "已关闭");
                                                // The local value changes only after the server
                                                // accepts it. The list is then redrawn so the
                                                // permission text and switches reflect it.
                                                subscription.setValue(isChecked);
                                                MessageSettingAdapter.this.notifyDataSetChanged();
                                            }

                                            @Override public void onFailure(
                                                    Call<StdResponse<Void>> call,
                                                    Throwable t) {
                                                Toaster.showShort(context.getString(R.string.network_request_failed_please_retry));
                                                // A network failure undoes the switch the same way
                                                // an error status does.
                                                buttonView.setChecked(!isChecked);
                                            }
                                        });
                            }
                        }
                    });
            switchViewHolder.titleView.setText(name);
            // The listeners are attached before the state is set; if the listener fires here, the
            // guard above sends nothing, because the state equals the stored value.
            switchViewHolder.switchButton.setCheckedWithoutCallback(subscription.getValue());
        }
    }

    /**
     * Sends the change asynchronously for the current account's user id and the host app name,
     * with the state encoded as 1 or 0; the given callback runs when the call completes. The SDK
     * must already hold account info, because its user id is read without a null check.
     */
    private void updateSubscribeSetting(String id, final boolean isChecked,
            Callback<StdResponse<Void>> toastCallback) {
        AccountInfo accountInfo = Sdk.getLazyPattern().getAccountInfo();
        String appName = Sdk.getHostInfo().getAppName();
        ServiceProvider.getSettingsService()
                .modifyMessageSubscribeSettings(accountInfo.getUserId(), appName, id,
                        isChecked ? 1 : 0)
                .enqueue(toastCallback);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Row for one subscription group: its name and its switch.
     */
    private class SwitchViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        SwitchButton switchButton;

        public SwitchViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_setting_title);
            switchButton = (SwitchButton) view.findViewById(R.id.sb_switch);
        }
    }

    /**
     * Header row views, refilled on every bind according to the permission state.
     */
    private class PermissionViewHolder extends RecyclerView.ViewHolder {
        View permissionLayout;
        TextView tipsView;
        TextView openView;
        View arrowView;

        public PermissionViewHolder(View view) {
            super(view);
            permissionLayout = view.findViewById(R.id.layout_permission_item);
            tipsView = (TextView) view.findViewById(R.id.tv_permission_tips);
            openView = (TextView) view.findViewById(R.id.tv_permission_open);
            arrowView = view.findViewById(R.id.right_arrow);
        }
    }

    /**
     * The tip row has fixed content, so nothing is bound to it.
     */
    private class TipViewHolder extends RecyclerView.ViewHolder {

        public TipViewHolder(View view) {
            super(view);
        }
    }
}
