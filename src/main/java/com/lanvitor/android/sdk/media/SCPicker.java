/*
 * Holds one shared PhoenixOption and launches one of three screens. with() creates the option on
 * first use with double-checked locking. start maps type 1, 2 or 3 to the picker, camera or
 * browser activity, skipping the launch when a fast repeat click is detected.
 */
package com.lanvitor.android.sdk.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.listener.Starter;
import com.lanvitor.android.sdk.media.ui.camera.CameraActivity;
import com.lanvitor.android.sdk.media.ui.picker.PickerActivity;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.android.sdk.media.util.DoubleUtils;

public final class SCPicker implements Starter {
    /**
     * volatile is needed for the double-checked locking, so another thread never sees a partly
     * constructed option.
     */
    private volatile static PhoenixOption option;

    public static PhoenixOption with() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two options.
        if (option == null) {
            synchronized (SCPicker.class) {
                if (option == null) {
                    option = new PhoenixOption();
                }
            }
        }
        return option;
    }

    @Override
    public void start(Context context, int type) {

        // It returns without launching anything when DoubleUtils reports a fast repeat click.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }

        // Any type other than 1, 2 or 3 starts nothing.
        switch (type) {
            case 1:
                context.startActivity(new Intent(context, PickerActivity.class));
                // The slide-in animation can only be set on an Activity; other contexts get the
                // default transition.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.phoenix_activity_in, 0);
                }
                break;
            case 2:
                context.startActivity(new Intent(context, CameraActivity.class));
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.phoenix_activity_in, 0);
                }
                break;
            case 3:
                context.startActivity(new Intent(context, PictureBrowserActivity.class));
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.phoenix_activity_in, 0);
                }
                break;
        }
    }

}
