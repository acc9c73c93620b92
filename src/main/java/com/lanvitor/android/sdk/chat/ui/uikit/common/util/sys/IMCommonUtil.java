/*
 * Small shared chat helpers: a main-thread check, the rule for hiding a message by extension type
 * and direction, and a dialog that opens a place in a map app.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import chat.rocket.core.internal.model.Location;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum;

public class IMCommonUtil {

    public static boolean isInMainThread() {
        // A thread with no looper gets null here and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A message for the others in the room (Looker) is not shown to its sender, and one for its
     * sender alone (Self) is not shown to the others.
     */
    public static boolean isHideMessage(IMMessage message) {
        // E.g. a Looker message sent out is hidden, while the same message received is shown;
        // messages of other extension types are never hidden.
        return (message.getExtensionType() == MsgExtTypeEnum.Looker && message.getDirect() == MsgDirectionEnum.Out)
                || (message.getExtensionType() == MsgExtTypeEnum.Self && message.getDirect() == MsgDirectionEnum.In);
    }

    /**
     * Offers to navigate to the place with a map app.
     */
    public static void showNaviDialog(final Context context, final Location location) {
        new AlertDialog.Builder(context)
                .setTitle(location.getName())
                .setMessage(location.getPlace())
                .setPositiveButton("导航", (dialog, which) -> {
                    // A geo URI with the coordinates and the encoded place as query, e.g. latitude
                    // 31.2 and longitude 121.5 give "geo:31.2,121.5?q=" followed by the place.
                    Uri uri = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude()
                            + "?q=" + Uri.encode(location.getPlace()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starts nothing when no installed app handles the URI, so the tap just closes
                    // the dialog.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
