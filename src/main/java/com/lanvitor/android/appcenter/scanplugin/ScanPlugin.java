/*
 * Plugin entry that opens the scanner. The host's onCreate supplies the context, and each click
 * builds the ScanActivity intent with the callback given at construction and starts it.
 */
package com.lanvitor.android.appcenter.scanplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvitor.watchdog.service.plugin.PluginHost;
import com.lanvitor.watchdog.service.plugin.WatchdogPlugin;

public class ScanPlugin implements WatchdogPlugin {

  private Context context;
  private ScanCallback callback;

  public ScanPlugin(ScanCallback callback) {
    this.callback = callback;
  }

  private static volatile ScanPlugin instance;

  /**
   * Double-checked locking on a volatile field; only the first call's callback is kept, and
   * arguments to later calls are ignored.
   */
  public static ScanPlugin getInstance(ScanCallback callback) {
    if (instance == null) {
      synchronized (ScanPlugin.class) {
        if (instance == null) {
          instance = new ScanPlugin(callback);
        }
      }
    }
    return instance;
  }

  @Override public void onCreate(Context context, PluginHost pluginHost) {
    this.context = context;
  }

  @Override public String getPluginName() {
    return "扫一扫";
  }

  @Override public void onPluginClick(View hostView) {
    Intent intent = ScanActivity.createIntent(context, callback);
    // A non-Activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK to start
    // an activity; onCreate must have run first, or context is null.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
