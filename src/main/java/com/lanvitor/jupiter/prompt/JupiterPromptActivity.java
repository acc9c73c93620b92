/*
 * Full-screen activity that shows one of several upgrade prompts (check screen, upgrade dialog,
 * download progress, mobile-data warning, write-permission and no-space dialogs) inside a single
 * root layout. The int EXT_TYPE extra picks the prompt, both in onCreate and in onNewIntent. Most
 * show methods inflate their view on first use and then swap it in by clearing the root. Upgrade
 * details are read again from the local upgrade file each time they are needed, and strategy 1
 * sets forceUpgrade, which blocks back-key and outside-tap dismissal. While the activity is
 * started, a local broadcast receiver takes progress, mobile-data and completion events, and it
 * checks the file's MD5 before installing.
 */
package com.lanvitor.jupiter.prompt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.file.FileUtil;
import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.finishmanager.FinishManager;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.prompt.listener.OutsideTouchListener;
import com.lanvitor.segment.toast.ToastHelper;

import java.io.File;
import java.util.Arrays;

/**
 * View fields stay null until their inflate method runs, and an inflation failure can leave them
 * null, which is why most accesses go through null checks or setClickListenerSafe.
 */
public class JupiterPromptActivity extends Activity {
    private RelativeLayout rootView;

    /**
     * True when the local upgrade info has strategy 1; outside taps then don't finish the
     * activity, the back key is swallowed, and the close button and the download background are
     * hidden.
     */
    private boolean forceUpgrade;
    private View upgradeDialogView;
    private View closeButton;
    private View upgradeButton;
    private RecyclerView upgradeInfoList;
    private TextView upgradeTitleView;

    private View wifiHintView;
    private View wifiHintCancelButton;
    private View wifiHintResumeButton;
    private TextView wifiHintText;

    private View downloadView;
    private TextView downloadTitleView;
    private ProgressBar downloadProgressBar;
    private View downloadBackground;
    private View downloadDivider;
    private View downloadNotificationHint;
    private View checkView;

    private View writePermissionView;
    private View writePermissionCancelButton;
    private View writePermissionSettingButton;

    private View noSpaceView;
    private View noSpaceManagerButton;
    private View noSpaceRetryButton;

    /**
     * Created only in startDownloadTask and marked suppressed in onPause; null while no task is
     * held.
     */
    private ResumePromptCheckTask downloadTask;
    /**
     * Registered in onStart and unregistered in onStop, so download broadcasts reach this activity
     * only while it is started.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();

    /**
     * Set true only when the user taps the download background with notifications enabled; cleared
     * each time the upgrade, download or mobile-data view is shown. For TYPE_MESSAGE_WIFI it
     * decides whether the activity closes after the toast.
     */
    public boolean finishAfterNotification = false;
    /**
     * Reset to true for each handled intent; the download and mobile-data views set it false so an
     * outside tap can't close them.
     */
    private boolean cancelable = true;

    /**
     * Keys and values for the starting intent; EXT_TYPE holds one of the TYPE_ constants, and a
     * missing or unknown type reaches the default branch and changes nothing.
     */
    public static final String EXT_TYPE = "ext_type";
    public static final String EXT_DIRECT_DOWNLOAD = "ext_direct_download";
    public static final int TYPE_SHOW_CHECK = 1;
    public static final int TYPE_SHOW_UPGRADE = 2;
    public static final int TYPE_LATEST_VERSION = 3;
    public static final int TYPE_UPDATE_FAILED = 4;
    public static final int TYPE_START_DOWNLOAD = 5;
    public static final int TYPE_CLOSE = 6;
    public static final int TYPE_WRITE_PERMISSION = 7;
    public static final int TYPE_NO_SPACE = 8;
    public static final int TYPE_WIFI_HINT = 9;
    public static final int TYPE_MESSAGE_WIFI = 10;
    public static final int TYPE_MESSAGE_CLOSE = 11;
    public static final int TYPE_INSTALL_LOCAL = 12;

    /**
     * Action of the local broadcasts DownloadReceiver handles; EXT_DOWNLOAD_ACTION_TYPE carries
     * one of the ACTION_ constants, and the other extras carry the payload for that action.
     */
    public static final String DOWNLOAD_ACTION = "prome.download.action";
    public static final int ACTION_PROGRESS = 1;
    public static final int ACTION_SHOW_WIFI_HINT = 2;
    public static final int ACTION_DOWNLOAD_COMPLETE = 3;
    public static final String EXT_DOWNLOAD_ACTION_TYPE = "ext_download_action_type";
    public static final String EXT_DOWNLOAD_PROGRESS = "ext_download_progress";
    public static final String EXT_DOWNLOAD_TOTAL = "ext_download_total";
    public static final String EXT_DOWNLOAD_FILE = "ext_download_file";
    public static final String EXT_MSG = "ext_msg";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_activity_prompt);

        final Window window = getWindow();
        // Stretches the window to fill the screen so the root view covers the whole display, not
        // just the dialog area.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.rootView = (RelativeLayout) findViewById(R.id.prome_upgrade_root_view);
        // A tap that the listener reports closes the prompt, but not while a forced upgrade or a
        // non-cancelable view is shown.
        this.rootView.setOnTouchListener(new OutsideTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forceUpgrade && cancelable) {
                    finish();
                }
            }
        }));

        handleIntentType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first, so handleIntentType reads the new extras instead of the
        // ones the activity was created with.
        setIntent(intent);
        handleIntentType();
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter(DOWNLOAD_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts a check task each time the activity comes back to the foreground while the
        // download view is showing.
        startDownloadTask();
    }

    private void startDownloadTask() {
        // No task is created if the download view was never inflated or is not visible.
        if (downloadView != null && downloadView.getVisibility() == View.VISIBLE) {
            this.downloadTask = new ResumePromptCheckTask(this);
            this.downloadTask.execute();
        }
    }

    /**
     * Marks the held task suppressed and drops the reference; does nothing when no task is held.
     */
    private void cancelDownloadTask() {
        if (downloadTask != null) {
            downloadTask.setSuppressed(true);
            downloadTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        cancelDownloadTask();
    }

    private void handleIntentType() {
        // A missing type reads as 0, which falls to the default branch and leaves the current view
        // as it is.
        int type = getIntent().getIntExtra(EXT_TYPE, 0);
        boolean start = getIntent().getBooleanExtra(EXT_DIRECT_DOWNLOAD, false);
        // Each new intent starts out cancelable; the download and mobile-data views turn this off
        // again.
        cancelable = true;
        switch (type) {
            case TYPE_SHOW_CHECK:
                showCheckView();
                break;
            case TYPE_SHOW_UPGRADE:
                // With EXT_DIRECT_DOWNLOAD set, the dialog is skipped and the network checks in
                // startUpdate run at once.
                if (start) {
                    startUpdate();
                } else {
                    showUpgradeDialog();
                }
                break;
            case TYPE_LATEST_VERSION:
                showLatestVersion();
                break;
            case TYPE_UPDATE_FAILED:
                showUpdateFailed();
                break;
            case TYPE_START_DOWNLOAD:
                showDownloadView();
                break;
            case TYPE_CLOSE:
                closeActivity();
                break;
            case TYPE_WRITE_PERMISSION:
                showWritePermission();
                break;
            case TYPE_NO_SPACE:
                showNoSpace();
                break;
            case TYPE_WIFI_HINT:
                showWifiHint();
                break;
            case TYPE_MESSAGE_WIFI:
                // Shows the EXT_MSG text, then closes only if the user had earlier sent the
                // download to the background from the progress view.
                showToast(getIntent().getStringExtra(EXT_MSG));
                onMessageDisplayed();
                if (finishAfterNotification) {
                    closeActivity();
                }
                break;
            case TYPE_MESSAGE_CLOSE:
                showToast(getIntent().getStringExtra(EXT_MSG));
                closeActivity();
                break;
            case TYPE_INSTALL_LOCAL:
                // Installs an APK that was already downloaded: reads the upgrade info, then the
                // download model from its info file, and installs only if the target file exists
                // and its MD5 matches. On a mismatch the downloaded files are deleted. The
                // activity closes in every case, including when either read returns null.
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                if (upgradeInfo != null) {
                    FileDownloadModel fileDownloadModel = PromeUtils.getDownloadModelFromLocal(PromeUtils.create(upgradeInfo).getInfoFilePath());
                    if (fileDownloadModel != null) {
                        String filePath = fileDownloadModel.getTargetFilePath();
                        File file = new File(filePath);
                        if (file.exists()) {
                            if (!MD5.checkMD5(upgradeInfo.getFileMd5(), file)) {
                                showToast("文件校验不匹配，请尝试重新下载");
                                PromeUtils.deleteDownloadFiles(fileDownloadModel);
                            } else {
                                PlatformUtils.installApk(Prome.getContext(), file);
                            }
                        }
                    }
                }
                closeActivity();
                break;
            default:
                break;
        }
    }

    private void showCheckView() {
        if (checkView == null) {
            // The check layout id comes from Prome.config, so this screen's look is set outside
            // this activity.
            inflateCheckView();
        }
        rootView.removeAllViews();
        rootView.addView(checkView);
    }

    /**
     * Width of the default display in pixels.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Width is 600/750 of the screen width and height is a fixed multiple of the width; for a 1080
     * px screen, width = (int)(1080 * 600 / 750) = 864 and height = (int)(864 * 1.3233334) = 1143.
     */
    private void sizeUpgradeDialog() {
        final float contentWidth = 600f;
        final float ratio = 1.3233334f;

        int dialogWidth = (int) (getScreenWidth() * contentWidth / 750f);
        int dialogHeight = (int) (dialogWidth * ratio);

        // Params normally come from inflating against rootView; a plain LayoutParams is built only
        // if none are present, and both sizes are then overwritten.
        ViewGroup.LayoutParams layoutParams = upgradeDialogView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        }
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        upgradeDialogView.setLayoutParams(layoutParams);
    }

    /**
     * Fills the dialog from the local upgrade info; if that info can't be read, the activity
     * finishes and shows an error toast instead.
     */
    private void showUpgradeDialog() {
        finishAfterNotification = false;
        if (upgradeDialogView == null) {
            inflateUpgradeDialog();
        }
        rootView.removeAllViews();
        rootView.addView(upgradeDialogView);
        sizeUpgradeDialog();

        UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (upgradeInfo != null) {
            // Strategy 1 means forced: the close button becomes INVISIBLE, which keeps its layout
            // space, and dismissal is blocked through forceUpgrade.
            forceUpgrade = upgradeInfo.getUpgradeStrategy() == 1;
            if (upgradeTitleView != null) {
                // The title string resource puts the upgrade version into its placeholder.
                upgradeTitleView.setText(getString(R.string.app_prompt_upgrade_info_title, upgradeInfo.getUpgradeVersion()));
            }
            if (upgradeInfoList != null) {
                showUpgradeDesc(upgradeInfo.getUpgradeDesc());
            }
            if (forceUpgrade) {
                setViewVisibility(closeButton, View.INVISIBLE);
            } else {
                setViewVisibility(closeButton, View.VISIBLE);
            }
        } else {
            finish();
            ToastHelper.show("升级文件解析出错");
        }
    }

    /**
     * Splits the description at newline characters into one adapter row per line; "Fix A\nFix B"
     * gives two rows, and String.split drops trailing empty lines. A null description leaves the
     * list without an adapter.
     */
    private void showUpgradeDesc(String upgradeDesc) {
        if (upgradeDesc != null) {
            String[] descs = upgradeDesc.split("\\n");
            upgradeInfoList.setLayoutManager(new LinearLayoutManager(this));
            upgradeInfoList.setAdapter(new UpgradeInfoAdapter(Arrays.asList(descs)));
        }
    }

    private void showLatestVersion() {
        // Closes the prompt and reports through a toast instead of showing a view.
        finish();
        String tips = "已经是最新版";
        ToastHelper.show(tips);
    }

    private void showUpdateFailed() {
        finish();
        String tips = "更新失败";
        ToastHelper.show(tips);
    }

    /**
     * Shows the progress view and makes it non-cancelable. When the download model already has
     * status 2, it returns before changing forceUpgrade or any view.
     */
    private void showDownloadView() {
        this.finishAfterNotification = false;
        this.cancelable = false;

        UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (upgradeInfo == null) {
            finish();
            ToastHelper.show("升级文件解析出错");
            return;
        }
        FileDownloadModel fileDownloadModel = PromeUtils.getDownloadModelFromLocal(PromeUtils.create(upgradeInfo).getInfoFilePath());
        // status 2: the file has already been downloaded
        if (fileDownloadModel != null && fileDownloadModel.getStatus() == 2) {
            return;
        }
        forceUpgrade = upgradeInfo.getUpgradeStrategy() == 1;

        if (downloadView == null) {
            inflateDownloadView();
        }
        downloadTitleView.setText("正在下载");
        rootView.removeAllViews();
        rootView.addView(downloadView);
        // In forced mode the background button and its divider are hidden, so the download can't
        // be sent to the background; otherwise a tap on the background may finish the activity.
        if (forceUpgrade) {
            downloadBackground.setVisibility(View.GONE);
            downloadDivider.setVisibility(View.GONE);
        } else {
            downloadBackground.setVisibility(View.VISIBLE);
            downloadDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Warns that continuing uses mobile data, showing the file size in MB in the accent colour
     * between two fixed pieces of text. If the upgrade info can't be read, the view is still shown
     * with the text from its layout.
     */
    private void showWifiHint() {
        finishAfterNotification = false;
        cancelable = false;
        if (wifiHintView == null) {
            inflateWifiHint();
        }

        UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());

        if (upgradeInfo != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("检测到您当前处于移动网络，继续更新将\n会消耗");

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
            String sizeString = FileUtil.formatFileSize(upgradeInfo.getFileSize(), FileUtil.SizeUnit.MB);
            SpannableString accentSizeString = new SpannableString(sizeString);
            // The span covers exactly the size text; because its end is exclusive, the text
            // appended after it is not coloured.
            accentSizeString.setSpan(colorSpan, 0, sizeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(accentSizeString);

            spannableStringBuilder.append("流量，是否继续？");
            wifiHintText.setText(spannableStringBuilder);
        }

        rootView.removeAllViews();
        rootView.addView(wifiHintView);
    }

    private void showWritePermission() {
        if (writePermissionView == null) {
            inflateWritePermissionView();
        }

        rootView.removeAllViews();
        rootView.addView(writePermissionView);
    }

    private void showNoSpace() {
        if (noSpaceView == null) {
            inflateNoSpaceView();
        }

        rootView.removeAllViews();
        rootView.addView(noSpaceView);
    }

    private void showToast(String msg) {
        ToastHelper.show(msg);
    }

    private void onMessageDisplayed() {

    }

    private void closeActivity() {
        finish();
    }

    private void inflateCheckView() {
        try {
            // The layout id is read from Prome.config rather than from this module's resources.
            checkView = LayoutInflater.from(this).inflate(Prome.config.getCheckLayoutId(), rootView, false);
        } catch (Exception e) {

        }
    }

    /**
     * Finds the dialog's children; if inflation throws, the fields stay null and
     * setClickListenerSafe skips those listeners.
     */
    private void inflateUpgradeDialog() {
        try {
            upgradeDialogView = LayoutInflater.from(this).inflate(R.layout.app_prompt_upgrade_dialog, rootView, false);
            upgradeTitleView = upgradeDialogView.findViewById(R.id.prome_upgrade_title);
            upgradeInfoList = upgradeDialogView.findViewById(R.id.rv_upgrade_info);
            upgradeButton = upgradeDialogView.findViewById(R.id.tv_upgrade_btn);
            closeButton = upgradeDialogView.findViewById(R.id.btn_close_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The upgrade button runs the same network checks as a direct-download intent.
        setClickListenerSafe(upgradeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpdate();
            }
        });
        setClickListenerSafe(closeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Without a network it only shows a toast and keeps the current view. On Wi-Fi it starts the
     * download with a second argument of true and shows the progress view; on other networks it
     * shows the mobile-data warning first.
     */
    private void startUpdate() {
        if (!PlatformUtils.hasNetwork()) {
            ToastHelper.show("无法连接网络");
            return;
        }

        if (PlatformUtils.isNetworkOnWifiType()) {
            UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
            if (upgradeInfo != null) {
                Prome.startDownload(upgradeInfo.getDownloadUrl(), true);
                showDownloadView();
            } else {
                showToast("配置文件出现错误，请重新启动或手动检查升级");
                finish();
            }
        } else {
            showWifiHint();
        }
    }

    /**
     * Only the background view gets a click listener. It sets finishAfterNotification and closes
     * the prompt only when notifications are enabled for this app; otherwise the tap does nothing.
     */
    private void inflateDownloadView() {
        try {
            downloadView = LayoutInflater.from(this).inflate(R.layout.app_prome_download_view, rootView, false);
            downloadTitleView = downloadView.findViewById(R.id.prome_download_title);
            downloadProgressBar = downloadView.findViewById(R.id.prome_download_progress);
            downloadBackground = downloadView.findViewById(R.id.prome_download_background);
            downloadNotificationHint = downloadView.findViewById(R.id.prome_download_notification_hint);
            downloadDivider = downloadView.findViewById(R.id.view_download_prompt_devider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setClickListenerSafe(downloadBackground, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlatformUtils.isNotificationEnabled(JupiterPromptActivity.this)) {
                    finishAfterNotification = true;
                    finish();
                }
            }
        });
    }

    private void inflateWifiHint() {
        try {
            wifiHintView = LayoutInflater.from(this).inflate(R.layout.app_prome_wifi_hint_view, rootView, false);
            wifiHintCancelButton = wifiHintView.findViewById(R.id.prome_wifi_hint_cancel_download);
            wifiHintResumeButton = wifiHintView.findViewById(R.id.prome_wifi_hint_resume_download);
            wifiHintText = wifiHintView.findViewById(R.id.tv_download_without_wifi_hint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancel clears the force-download flag. A forced upgrade (strategy 1) goes back to the
        // upgrade dialog; any other case closes the prompt and cancels the notification.
        setClickListenerSafe(wifiHintCancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.getInstance().setForceDownload(false);
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                if (upgradeInfo != null && upgradeInfo.getUpgradeStrategy() == 1) {
                    showUpgradeDialog();
                } else {
                    finish();
                    Prome.cancelNotification();
                }
            }
        });
        setClickListenerSafe(wifiHintResumeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume sets the force-download flag and switches to the progress view only when
                // the download was actually started.
                PromptManager.getInstance().setForceDownload(true);
                if (startBackgroundDownload()) {
                    showDownloadView();
                }
            }
        });
    }

    /**
     * Cancels the notification and starts the download with a second argument of false. It returns
     * false when the upgrade info can't be read, and then closes the activity with a toast unless
     * the activity is already finishing.
     */
    private boolean startBackgroundDownload() {
        UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (upgradeInfo != null) {
            Prome.cancelNotification();
            Prome.startDownload(upgradeInfo.getDownloadUrl(), false);
            return true;
        } else {
            if (!isFinishing()) {
                showToast("配置文件出现错误，请重新启动或手动检查升级");
                finish();
            }
        }
        return false;
    }

    /**
     * Cancel closes the prompt; Settings opens this app's details page and shows the upgrade
     * dialog underneath, so that dialog is on screen when the user comes back.
     */
    private void inflateWritePermissionView() {
        writePermissionView = LayoutInflater.from(this).inflate(R.layout.prome_write_permission_dialog, rootView, false);
        writePermissionCancelButton = writePermissionView.findViewById(R.id.prome_write_permission_cancel);
        writePermissionSettingButton = writePermissionView.findViewById(R.id.prome_write_permission_setting);

        writePermissionCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        writePermissionSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings(true);
                showUpgradeDialog();
            }
        });
    }

    /**
     * Has no exception handling, unlike most other inflate methods, so a failed inflation or a
     * missing button propagates out of showNoSpace.
     */
    private void inflateNoSpaceView() {
        noSpaceView = LayoutInflater.from(this).inflate(R.layout.prome_no_space_dialog, rootView, false);
        noSpaceManagerButton = noSpaceView.findViewById(R.id.prome_no_space_manager_btn);
        noSpaceRetryButton = noSpaceView.findViewById(R.id.prome_no_space_retry_btn);

        noSpaceManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false opens the list of installed applications, where space can be freed.
                openAppSettings(false);
                showUpgradeDialog();
            }
        });
        noSpaceRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only closes the prompt.
                finish();
            }
        });
    }

    /**
     * When root is true it opens this app's details page, addressed by a package URI; when false
     * it opens the general application list with no data. The resolveActivity check avoids
     * ActivityNotFoundException on devices that lack the screen, and shows a toast asking for
     * manual setup instead.
     */
    private void openAppSettings(boolean root) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(root ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS : Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        if (root) {
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastHelper.show("无法自动跳转，请手动设置");
        }
    }

    /**
     * Null-tolerant because a failed inflation leaves view fields null.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void setClickListenerSafe(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Every finish call, from buttons, toasts or the receiver, goes through here and fades out
     * instead of using the default exit animation.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs the FinishManager finish callback when the activity is destroyed, whatever prompt
        // was last shown.
        FinishManager.INSTANCE.executeFinishCallback();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false drops back-key events while the upgrade is forced, so neither press nor
        // release reaches the default back handling.
        if (forceUpgrade && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so this receiver updates views directly.
     * It is an inner class because it calls the activity's show and finish methods.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action type reads as 0 and matches no branch.
            int action = intent.getIntExtra(EXT_DOWNLOAD_ACTION_TYPE, 0);
            if (action == ACTION_PROGRESS) {
                int progress = intent.getIntExtra(EXT_DOWNLOAD_PROGRESS, 0);
                int maxProgress = intent.getIntExtra(EXT_DOWNLOAD_TOTAL, 0);

                if (downloadProgressBar != null) {
                    downloadProgressBar.setMax(maxProgress);
                    downloadProgressBar.setProgress(progress);
                }
                if (downloadTitleView != null) {
                    // Percentage from float division, which avoids int overflow on large counts;
                    // 512 of 2048 gives (int)(512 * 100 / 2048) = 25, shown as "25%".
                    downloadTitleView.setText(context.getString(R.string.app_prompt_download_progress, (int) ((float) progress * 100f / (float) maxProgress) + "%"));
                }
            } else if (action == ACTION_SHOW_WIFI_HINT) {
                JupiterPromptActivity.this.showWifiHint();
            } else if (action == ACTION_DOWNLOAD_COMPLETE) {
                // Checks the downloaded file against the expected MD5 before installing. On a
                // mismatch it deletes the download files and shows the upgrade dialog, but the
                // activity still finishes right after.
                String absolutePath = intent.getStringExtra(EXT_DOWNLOAD_FILE);
                File file = new File(absolutePath);

                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                if (upgradeInfo != null) {
                    if (MD5.checkMD5(upgradeInfo.getFileMd5(), file)) {
                        PlatformUtils.installApk(context, file);
                    } else {
                        showToast("文件校验不匹配，请尝试重新下载");
                        PromeUtils.deleteDownloadFiles(PromeUtils.create(upgradeInfo));
                        showUpgradeDialog();
                    }
                }
                // Finishes in every completion case, including when the upgrade info can't be read
                // and nothing is installed.
                JupiterPromptActivity.this.finish();
            }
        }
    }

}
