/*
 * Posts the single notification of one download under a fixed id, replacing it as the state moves
 * from progress to paused, failed or finished, or removing it on cancel. From Android 8 the
 * constructor first creates the low-importance channel the notifications need. Every state uses
 * the same builder settings, so each update alerts at most once.
 */
package com.lanvitor.android.sdk.prome.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lanvitor.android.sdk.prome.utils.PlatformUtils;

import java.io.File;

/**
 * The download's notification: progress, paused, failed, and finished (a tap installs).
 */
public class NotifyShower {

    private static final String CHANNEL_ID = "prome_download";

    private final int notifyId;
    private final Context context;
    private final NotificationManager notificationManager;

    public NotifyShower(int notifyId, Context context, NotificationManager notificationManager) {
        this.notifyId = notifyId;
        this.context = context;
        this.notificationManager = notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates it, so building several
            // NotifyShower objects is allowed.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    private NotificationCompat.Builder builder(String title, int icon) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setOnlyAlertOnce(true);
    }

    public void updateNotification(long progress, long total) {
        int max = 100;
        // Example: 3 MB of 4 MB gives 3 * 100 / 4 = 75. The product is a long, so sizes past about
        // 21 MB do not overflow. With no known total the percent is 0 and the bar is
        // indeterminate.
        int percent = total > 0 ? (int) (progress * max / total) : 0;
        notificationManager.notify(notifyId, builder("正在下载 " + percent + "%", android.R.drawable.stat_sys_download)
                .setProgress(max, percent, total <= 0)
                .setOngoing(true)
                .build());
    }

    public void onPause() {
        notificationManager.notify(notifyId, builder("下载已暂停", android.R.drawable.stat_sys_download_done).build());
    }

    public void onFail() {
        notificationManager.notify(notifyId, builder("下载失败", android.R.drawable.stat_sys_warning).build());
    }

    public void onComplete(String filePath) {
        // The request code is notifyId, and FLAG_UPDATE_CURRENT puts the newest file into an
        // existing intent; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent install = PendingIntent.getActivity(context, notifyId,
                PlatformUtils.getInstallIntent(context, new File(filePath)),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(notifyId, builder("下载完成，点击安装", android.R.drawable.stat_sys_download_done)
                .setContentIntent(install)
                .setAutoCancel(true)
                .build());
    }

    public void onCancel() {
        notificationManager.cancel(notifyId);
    }
}
