/*
 * Shows subscription settings. setSubscriptions flattens the groups into one list: a header row
 * for each group's parent, then its child rows, or a single switch row copied from the parent when
 * it has none. Header rows show tip text and other rows show a titled switch tinted with the
 * accent color. Toggling a switch reports the change to the host. Only when the new state differs
 * from the stored value does it send it to the server; a success stores it and shows a toast, and
 * a failure flips the switch back.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lanvitor.sysmsglib.SysMsgManager.HostConfig;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscription;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscriptions;
import com.lanvitor.sysmsglib.network.ServiceProvider;
import com.lanvitor.sysmsglib.ui.switchbutton.SwitchButton;
import com.lanvitor.sysmsglib.ui.switchbutton.SwitchButtonConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private List<Subscription> subscriptions;
  private final String accentColor;

  private final int typeFirst = 1;
  /**
   * Header rows use typeSecond and every other row uses typeThird, and onCreateViewHolder picks
   * the layout by these.
   */
  private final int typeSecond = 2;
  private final int typeThird = 3;

  public SubscriptionAdapter(Context context, String accentColor) {
    this.context = context;
    // A null or empty color falls back to a fixed default. The value is later given to
    // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
    this.accentColor = TextUtils.isEmpty(accentColor) ? "#14DB67" : accentColor;
  }

  public void setSubscriptions(List<Subscriptions> subscriptions) {
    // The list is rebuilt on every call, dropping earlier rows. Example: group A with children a1
    // and a2 plus group B with none gives [A header, a1, a2, B header, B copy]. The copy gets only
    // the code and name, so its value is whatever a new Subscription holds.
    this.subscriptions = new ArrayList<>();
    for (Subscriptions subscriptionGroup : subscriptions) {
      Subscription parent = subscriptionGroup.getParent();
      // getItemViewType relies on this flag to make the parent a header row.
      parent.setParent(true);
      this.subscriptions.add(parent);
      List<Subscription> subs = subscriptionGroup.getSub();
      if (subs.size() == 0) {
        Subscription mparent = new Subscription();
        mparent.setCode(parent.getCode());
        mparent.setName(parent.getName());
        this.subscriptions.add(mparent);
      } else {
        this.subscriptions.addAll(subs);
      }
    }

    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    return subscriptions.get(position).isParent() ? typeSecond : typeThird;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    if (viewType == typeSecond) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgsdk_item_subscription_tips, parent, false);
      viewHolder = new TipsViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgsdk_item_subscription, parent, false);
      viewHolder = new SwitchViewHolder(view);
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof TipsViewHolder) {
      ((TipsViewHolder) holder).tipsText.setText(subscriptions.get(position).getName());
    } else if (holder instanceof SwitchViewHolder) {
      final SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
      final Subscription subscription = subscriptions.get(position);
      final String name = subscription.getName();
      switchHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tap on the row toggles the switch to the opposite of the stored value, not of the
          // switch's current state.
          boolean newValue = !subscription.getValue();
          switchHolder.switchButton.setCheckedAnimated(newValue);
        }
      });
      // Replaced on every bind because the holder is recycled; it captures this row's
      // subscription.
      switchHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
          HashMap<String, String> extraInfo = new HashMap<>();
          HostConfig hostConfig = SysMsgManager.getConfig();
          extraInfo.put("MessageType", name);
          extraInfo.put("Turn", isChecked ? "1" : "0");
          // The host route is sent for every change. That includes the revert after a failure,
          // since setChecked notifies the listener when the state changes.
          hostConfig.openRoute(context, "SC_MESSAGE_SETTING_SWITCH", extraInfo);

          // After a failed request the revert restores the stored value, so this check sends no
          // second request for it.
          if (subscription.getValue() != isChecked) {
            modifySubscription(subscription.getCode(), isChecked, new Callback<StdResponse<Void>>() {
              @Override
              public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                // A non-success HTTP response goes through the same path as a network failure,
                // with a null throwable.
                if (!response.isSuccessful()) {
                  onFailure(call, null);
                  return;
                }
                Toaster.showShort(isChecked ? "已开启" : "已关闭");
                // The stored value changes only after the server accepts it, and the refresh then
                // rebinds rows from it.
                subscription.setValue(isChecked);
                notifyDataSetChanged();
              }

              @Override
              public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                Toaster.showShort(context.getString(R.string.network_request_failed_please_retry));
                button.setChecked(!isChecked);
              }
            });
          }
        }
      });
      switchHolder.titleText.setText(name);
      // The switch state is set without firing the listener, so binding a row never sends a
      // request.
      switchHolder.switchButton.setCheckedWithoutCallback(subscription.getValue());
    }
  }

  private void modifySubscription(String settingCode, boolean isEnable, Callback<StdResponse<Void>> callback) {
    AccountInfo accountInfo = Sdk.getLazyPattern().getAccountInfo();
    String appName = Sdk.getHostInfo().getAppName();
    // Sends 1 for enabled and 0 for disabled, for the current account's user id and the host app
    // name.
    Call<StdResponse<Void>> modifySubscription = ServiceProvider.getSettingsService().modifyMessageSubscribeSettings(accountInfo.getUserId(), appName, settingCode, isEnable ? 1 : 0);
    modifySubscription.enqueue(callback);
  }

  @Override
  public int getItemCount() {
    // Returns zero until setSubscriptions has been called.
    return subscriptions == null ? 0 : subscriptions.size();
  }

  private class SwitchViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    SwitchButton switchButton;

    public SwitchViewHolder(View itemView) {
      super(itemView);
      titleText = (TextView) itemView.findViewById(R.id.tv_setting_title);
      switchButton = (SwitchButton) itemView.findViewById(R.id.sb_switch);
      SwitchButtonConfiguration configuration = switchButton.getConfiguration();
      // The accent color is parsed and applied once per created holder.
      configuration.setAccentColor(Color.parseColor(accentColor));
      switchButton.setConfiguration(configuration);
    }
  }

  private class TipsViewHolder extends RecyclerView.ViewHolder {
    TextView tipsText;

    public TipsViewHolder(View itemView) {
      super(itemView);
      tipsText = (TextView) itemView.findViewById(R.id.tips);
      tipsText.setTextColor(itemView.getResources().getColor(R.color.color_5E5E66));
    }
  }
}
