/*
 * One reusable screen that draws whichever prompt step the ext_type extra asks for, and re-reads
 * the extra whenever it is relaunched with a new intent. Upgrade details never travel in the
 * intent, so each step reloads the UpgradeInfo JSON from the upgrade file. While started, it
 * listens to local download broadcasts to move the progress bar. On completion it installs the APK
 * only if the MD5 matches. When resumed with the bar showing it starts a ResumePromCheckTask,
 * which onPause flags as cancelled.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.R;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;

/**
 * The SDK's own prompt screen, opened by DefaultPromptHandler with "ext_type": 1 checking,
 * 2 upgrade, 3 latest version, 4 check failed, 5 downloading, 6 close, 7 no write permission,
 * 8 no space, 9 mobile-data hint, 10 message, 11 message then close.
 */
public class DefaultPromptActivity extends Activity {

    private TextView titleView;
    private TextView messageView;
    private ProgressBar progressBar;
    private TextView negativeButton;
    private TextView positiveButton;
    /**
     * Set only by showUpgrade and never reset, so back stays blocked after a forced prompt moves
     * on to the download step.
     */
    private boolean forceUpgrade;
    /**
     * The running task while resumed, null otherwise.
     */
    private ResumePromCheckTask checkTask;

    /**
     * Receives only on the in-process local broadcast bus.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1 is progress and 3 is done; any other action, including a missing extra read as 0,
            // is ignored.
            int action = intent.getIntExtra("ext_download_action_type", 0);
            if (action == 1) {
                // Both values arrive as int extras, and the bar's max is reset from each report's
                // total.
                int total = intent.getIntExtra("ext_download_total", 0);
                progressBar.setMax(total);
                progressBar.setProgress(intent.getIntExtra("ext_download_progress", 0));
            } else if (action == 3) {
                File file = new File(intent.getStringExtra("ext_download_file"));
                // The expected MD5 comes from the saved upgrade file, not the broadcast. If that
                // file can't be read or the hash differs, nothing is installed, but the screen
                // still closes.
                UpgradeInfo info = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                if (info != null && MD5.checkMD5(info.getFileMd5(), file)) {
                    PlatformUtils.installApk(context, file);
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prome_activity_default_prompt);
        titleView = findViewById(R.id.prome_title);
        messageView = findViewById(R.id.prome_message);
        progressBar = findViewById(R.id.prome_progress);
        negativeButton = findViewById(R.id.prome_negative);
        positiveButton = findViewById(R.id.prome_positive);
        // The views must be bound first because every step reuses them.
        handleType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets getIntent in handleType see the new extras; without it the first intent's
        // step would be drawn again.
        setIntent(intent);
        handleType();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Broadcasts sent while the screen is stopped are missed, and the bar catches up at the
        // next progress report.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("prome.download.action"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is visible only in the downloading step, so the task starts only there.
        if (progressBar.getVisibility() == View.VISIBLE) {
            checkTask = new ResumePromCheckTask(this);
            checkTask.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (checkTask != null) {
            // The task is flagged rather than stopped, and a new one is made at the next resume.
            checkTask.setPromeCancel(true);
            checkTask = null;
        }
    }

    private void handleType() {
        // A missing ext_type reads as 0 and hits default, which leaves the screen as it was.
        switch (getIntent().getIntExtra("ext_type", 0)) {
            case 1:
                show(null, "正在检查更新…", false, null, null);
                break;
            case 2:
                showUpgrade();
                break;
            case 3:
                toastAndFinish("已经是最新版");
                break;
            case 4:
                toastAndFinish("检查更新失败");
                break;
            case 5:
                showDownload();
                break;
            case 6:
                finish();
                break;
            case 7:
                show(null, "没有存储权限，无法下载更新", false, "取消", "去设置");
                // The negative button closes, as set in show; the positive one leaves for the
                // app's settings page.
                positiveButton.setOnClickListener(v -> openAppSettings());
                break;
            case 8:
                show(null, "存储空间不足，请清理后重试", false, null, "知道了");
                positiveButton.setOnClickListener(v -> finish());
                break;
            case 9:
                showWifiHint();
                break;
            case 10:
                // Unlike 11, the screen stays open on its current step.
                Toast.makeText(this, getIntent().getStringExtra("ext_msg"), Toast.LENGTH_SHORT).show();
                break;
            case 11:
                toastAndFinish(getIntent().getStringExtra("ext_msg"));
                break;
            default:
                break;
        }
    }

    private void show(String title, String message, boolean progress, String negative, String positive) {
        // A null label hides its view, so callers pass null for any part a step lacks.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(negative == null ? View.GONE : View.VISIBLE);
        negativeButton.setText(negative);
        // The negative button always just closes, so each step only has to set the positive
        // action.
        negativeButton.setOnClickListener(v -> finish());
        positiveButton.setVisibility(positive == null ? View.GONE : View.VISIBLE);
        // The positive listener left by the previous step stays in place; every step that shows
        // the button sets its own.
        positiveButton.setText(positive);
    }

    private void showUpgrade() {
        UpgradeInfo info = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (info == null) {
            toastAndFinish("升级文件解析出错");
            return;
        }
        // Strategy 1 is forced: there is no later button, and back is swallowed.
        forceUpgrade = info.getUpgradeStrategy() == 1;
        show("发现新版本 " + info.getUpgradeVersion(), info.getUpgradeDesc(), false,
                forceUpgrade ? null : "以后再说", "立即更新");
        positiveButton.setOnClickListener(v -> {
            // Offline, only a toast is shown and the prompt stays. On Wi-Fi the download starts
            // under the Wi-Fi condition. On mobile data the user is asked first.
            if (!PlatformUtils.hasNetwork()) {
                Toast.makeText(this, "无法连接网络", Toast.LENGTH_SHORT).show();
            } else if (PlatformUtils.isNetworkOnWifiType()) {
                // true makes the download stop if the device leaves Wi-Fi.
                Prome.startDownload(info.getDownloadUrl(), true);
                showDownload();
            } else {
                showWifiHint();
            }
        });
    }

    private void showDownload() {
        show(null, "正在下载", true, null, null);
    }

    private void showWifiHint() {
        // Loaded when the hint is shown; if it is null, continue only closes the screen.
        final UpgradeInfo info = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        show(null, "当前处于移动网络，继续更新将消耗流量，是否继续？", false, "取消", "继续");
        positiveButton.setOnClickListener(v -> {
            if (info != null) {
                // The old notification is cleared before the download restarts without the Wi-Fi
                // condition.
                Prome.cancelNotification();
                // false: the user accepted mobile data, so leaving Wi-Fi must not stop this
                // download.
                Prome.startDownload(info.getDownloadUrl(), false);
                showDownload();
            } else {
                finish();
            }
        });
    }

    private void toastAndFinish(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void openAppSettings() {
        // Targets the system settings page for this app's own package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts only when some activity handles the intent, so no ActivityNotFoundException is
        // thrown; the prompt closes either way.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A forced upgrade can't be closed with back.
        if (forceUpgrade && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning false drops the back key before the activity handles it.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
