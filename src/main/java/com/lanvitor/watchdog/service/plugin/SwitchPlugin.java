/*
 * Adds callbacks for a switch control's clicks and checked-state changes to the plugin contract.
 */
package com.lanvitor.watchdog.service.plugin;

import android.widget.CompoundButton;

public interface SwitchPlugin extends WatchdogPlugin {
    void onSwitchClick(CompoundButton switchButton);

    void onSwitchChanged(CompoundButton switchButton, boolean checked);
}
