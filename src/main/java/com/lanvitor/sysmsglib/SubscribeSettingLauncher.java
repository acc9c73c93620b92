/*
 * Starts the grouped settings screen with both extras filled from the caller's options, adding
 * FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the grouped subscription settings with the caller's options.
 */
public class SubscribeSettingLauncher {

    public static void openSubscribeSettings(Context context, Boolean onlyOneLevel, String switchColor) {
        Intent intent = new Intent(context, OldMessageSubscribeSettingActivity.class)
                .putExtra(OldMessageSubscribeSettingActivity.EXTRA_ONLY_ONE_LEVEL, Boolean.TRUE.equals(onlyOneLevel))
                .putExtra(OldMessageSubscribeSettingActivity.EXTRA_SWITCH_COLOR, switchColor);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
