/*
 * Coordinates upgrade checks and APK downloads for the SDK. init stores the application context,
 * policy factory, prompt handler and HTTP client and sets hasInit; until then every action other
 * than getContext and setCheckPolicyFactory is skipped. Each check builds a CheckProcess from a
 * policy and either a PromptStrategy or a CheckListener, first cancelling the previous check if it
 * is still reachable through a weak reference. startDownload reuses or discards a saved download
 * based on its recorded status and MD5. It then runs a FileDownloadRunnable whose listener drives
 * the notification, local broadcasts and prompts, and clears the URL's in-progress entry on finish
 * or pause.
 */
package com.lanvitor.android.sdk.prome;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;
import com.lanvitor.android.sdk.prome.check.CheckProcess;
import com.lanvitor.android.sdk.prome.download.DownloadListener;
import com.lanvitor.android.sdk.prome.download.FileDownloadExecutor;
import com.lanvitor.android.sdk.prome.download.FileDownloadRunnable;
import com.lanvitor.android.sdk.prome.impl.DfcPushUpgradePolicy;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.notification.NotifyShower;
import com.lanvitor.android.sdk.prome.prompt.PromptHandler;
import com.lanvitor.android.sdk.prome.prompt.PromptStrategy;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeLog;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;

/**
 * prome核心类
 */
class PromeCore {

    private Context context;
    private CheckPolicyFactory checkPolicyFactory;
    private PromptHandler promptHandler;
    /**
     * Only the latest check is tracked, and weakly, so a check no longer referenced elsewhere may
     * be collected before it can be cancelled.
     */
    private WeakReference<CheckProcess> checkProcess;
    /**
     * In-progress downloads keyed by URL, used to ignore a second start for the same URL; keys are
     * held weakly, and entries are removed in onFinish and onPause.
     */
    private WeakHashMap<String, FileDownloadRunnable> downloadProcess;
    private NotifyShower notifyShower;
    private FileDownloadExecutor downloader;
    private OkHttpClient okHttpClient;
    /**
     * Gate for every operation that needs the fields set in init.
     */
    private boolean hasInit = false;

    PromeCore() {
        downloadProcess = new WeakHashMap<>();
    }

    /**
     * Must run before any check or download. It registers the prompt handler's activity lifecycle
     * callback, when present, before marking the core ready.
     */
    void init(Application application, CheckPolicyFactory policyFactory, PromptHandler promptHandler, OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        this.context = application;
        this.checkPolicyFactory = policyFactory;
        this.promptHandler = promptHandler;
        this.downloader = new FileDownloadExecutor();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notifyShower = new NotifyShower(0, context, notificationManager);

        attachApplication(application);
        hasInit = true;
    }

    Context getContext() {
        return context;
    }

    void setCheckPolicyFactory(CheckPolicyFactory checkPolicyFactory) {
        this.checkPolicyFactory = checkPolicyFactory;
    }

    /**
     * 检测更新版本
     *
     * @param callDefaultPrompt 是否使用SDK内部提示更新对话框,false将使用外部定义提示对话框PromptHandler,true使用
     */
    void checkUpgrade(boolean callDefaultPrompt) {
        // Skipped silently before init or when no policy factory is set.
        if (hasInit && checkPolicyFactory != null) {
            //检查更新之前，把前一个检查进行回收
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            // The flag decides whether the SDK's own dialog or the supplied PromptHandler is
            // shown.
            CheckProcess process = new CheckProcess(checkPolicyFactory.create(), new PromptStrategy(callDefaultPrompt, promptHandler));
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    /**
     * 检测更新版本，检测后回调到{@link CheckListener}
     */
    void checkUpgrade(CheckListener checkListener) {
        if (hasInit && checkPolicyFactory != null) {
            //检查更新之前，把前一个检查进行回收
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            // Results go to the listener instead of a prompt strategy.
            CheckProcess process = new CheckProcess(checkPolicyFactory.create(), checkListener);
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    /**
     * 检测更新版本
     *
     * @param callDefaultPrompt 是否使用SDK内部提示更新对话框,false将使用外部定义提示对话框PromptHandler,true使用
     * @param key               检测key
     */
    void checkUpgrade(boolean callDefaultPrompt, String key) {
        if (hasInit && checkPolicyFactory != null) {
            //检查更新之前，把前一个检查进行回收
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            // Same flow as the first overload, but the policy is created for the given key.
            CheckProcess process = new CheckProcess(checkPolicyFactory.create(key), new PromptStrategy(callDefaultPrompt, promptHandler));
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    /**
     * 根据Push通道下发的数据检测更新
     *
     * @param dataPush Push下发的更新数据
     */
    void pushCheckUpgrade(String dataPush) {
        // Needs no policy factory, since the pushed data feeds the policy directly; the external
        // PromptHandler is always used.
        if (hasInit) {
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            CheckProcess process = new CheckProcess(new DfcPushUpgradePolicy(dataPush), new PromptStrategy(false, promptHandler));
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    /**
     * 开始下载
     *
     * @param url                 下载url
     * @param hasNotUpgradeDialog 是否还有弹出对话框
     */
    void startDownload(final String url, boolean hasNotUpgradeDialog) {
        // Early return avoids starting a second runnable for a URL that is already downloading.
        if (hasInit) {
            //当前任务已经存在，不需要再执行
            if (downloadProcess.get(url) != null) {
                return;
            }
            //定义下载模型对象
            FileDownloadModel downloadModel = new FileDownloadModel();
            downloadModel.setUrl(url);
            // File name and path are derived from the URL, so the info file of an earlier download
            // of the same URL can be found.
            downloadModel.setFileName(FileUtils.generateFileName(url));
            downloadModel.setPath(FileUtils.getDefaultSaveRootPath());
            //读取本次下载文件信息
            FileDownloadModel localModel = PromeUtils.getDownloadModelFromLocal(downloadModel.getInfoFilePath());
            FileDownloadModel resumeModel = null;
            // A finished download is installed only if the file exists, saved upgrade info is
            // present and its MD5 matches. Otherwise the files are deleted and resumeModel stays
            // null, so a fresh model is downloaded.
            if (localModel != null && localModel.getStatus() == 2) {//下载已经完成
                File file = new File(localModel.getTargetFilePath());
                final UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                //如果本地有下载文件，检查MD5并安装
                if (file.exists() && upgradeInfo != null) {
                    if (MD5.checkMD5(upgradeInfo.getFileMd5(), file)) {
                        PlatformUtils.installApk(Prome.getContext(), file);
                        return;
                    } else {
                        // Clears the stale notification before the mismatched file is removed.
                        this.notifyShower.onCancel();
                        PromeUtils.deleteDownloadFiles(downloadModel);
                    }
                } else {//当前找不到读取版本更新模型，重新下载
                    PromeUtils.deleteDownloadFiles(downloadModel);
                }
            } else {//全新下载或者增加下载
                // An unfinished local record is resumed as is; a null record means a fresh start.
                resumeModel = localModel;
            }
            if (resumeModel != null) {
                downloadModel = resumeModel;
            }

            FileDownloadRunnable downloadRunnable = new FileDownloadRunnable(okHttpClient, downloadModel, new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long progress, long total) {
                    // Progress goes both to the notification and to local listeners through the
                    // "prome.download.action" broadcast with type 1; the long values are cast to
                    // int for the extras.
                    PromeCore.this.notifyShower.updateNotification(progress, total);

                    Intent intent = new Intent("prome.download.action");
                    intent.putExtra("ext_download_action_type", 1);
                    intent.putExtra("ext_download_progress", (int) progress);
                    intent.putExtra("ext_download_total", (int) total);
                    LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onFinish(String targetFilePath) {
                    // Removed first, so the URL can be downloaded again whatever the verification
                    // result.
                    PromeCore.this.downloadProcess.remove(url);
                    PromeLog.i("Download finish->" + targetFilePath);
                    File finishFile = new File(targetFilePath);
                    final UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                    // With no saved upgrade info, the file is neither verified nor announced.
                    if (upgradeInfo != null) {
                        if (!MD5.checkMD5(upgradeInfo.getFileMd5(), finishFile)) {
                            PromeCore.this.notifyShower.onCancel();
                            //校验失败，删除文件并弹出重新下载提示
                            PromeUtils.deleteDownloadFiles(PromeUtils.create(upgradeInfo));
                            // Strategy 1 re-shows the upgrade prompt after the error so the user
                            // can download again; other strategies only show the error, passing
                            // true as the second argument.
                            if (upgradeInfo.getUpgradeStrategy() == 1) {
                                PromeCore.this.promptHandler.showErrorMsg("文件校验不匹配，请重新下载", false);
                                PromeCore.this.promptHandler.showUpgradePrompt(upgradeInfo);
                            } else {
                                PromeCore.this.promptHandler.showErrorMsg("文件校验不匹配，请尝试重新下载", true);
                            }
                        } else {
                            // The saved upgrade info records the finished file path before the
                            // completion notification and the type 3 broadcast go out.
                            updateSavedUpgradeInfo(upgradeInfo, targetFilePath);
                            //在通知栏显示完成通知并广播下载完成
                            PromeCore.this.notifyShower.onComplete(targetFilePath);
                            sendNotifyFinishBroad(targetFilePath);
                        }
                    }
                }

                private void updateSavedUpgradeInfo(UpgradeInfo upgradeInfo, String targetFile) {
                    upgradeInfo.setLocalFinishFilePath(targetFile);
                    PromeUtils.saveLocal(upgradeInfo, FileUtils.getUpgradeFilePath());
                }

                private void sendNotifyFinishBroad(String targetFile) {
                    Intent intent = new Intent("prome.download.action");
                    intent.putExtra("ext_download_action_type", 3);
                    intent.putExtra("ext_download_file", targetFile);
                    LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
                }

                @Override
                public void onPause(int errorCode) {
                    PromeLog.i("Downloading pause->" + errorCode);
                    // Codes 2 and 6 pause the notification and show a network prompt, and 4 shows
                    // only a no-space prompt. Any other code marks the notification failed, with a
                    // network message for 3 and a generic interruption message otherwise.
                    if (errorCode == 2) {
                        PromeCore.this.notifyShower.onPause();
                        PromeCore.this.promptHandler.showWifiChangePrompt();
                    } else if (errorCode == 6) {
                        PromeCore.this.notifyShower.onPause();
                        PromeCore.this.promptHandler.showConnectedNetworkErrorPrompt();
                    } else if (errorCode == 4) {
                        PromeCore.this.promptHandler.showNoSpacePrompt();
                    } else {
                        PromeCore.this.notifyShower.onFail();
                        if (errorCode == 3) {
                            PromeCore.this.promptHandler.showErrorMsg("网络异常，请检查网络继续下载", false);
                        } else {
                            PromeCore.this.promptHandler.showErrorMsg("下载中断", false);
                        }
                    }
                    // Every pause ends this runnable's entry, so a later startDownload creates a
                    // new runnable that reads the saved record.
                    PromeCore.this.downloadProcess.remove(url);
                }
            }, hasNotUpgradeDialog);

            // Registered before execution, so a later call for the same URL returns early while
            // this one runs.
            downloadProcess.put(url, downloadRunnable);
            downloader.execute(downloadRunnable);
        }
    }

    /**
     * Shows the completion notification with msg and a toast telling the user to tap it to
     * install.
     */
    void showInstallNotification(String msg) {
        if (hasInit) {
            this.notifyShower.onComplete(msg);
            Toast.makeText(Prome.getContext(), "更新已下载，点击通知栏安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从远程加载更新信息
     */
    void loadRemoteUpgradeInfo(PromptHandler promptHandler) {
        // Unlike checkUpgrade, this neither cancels nor records the current check, and it always
        // uses the default prompt with the given handler.
        if (hasInit) {
            CheckProcess process = new CheckProcess(checkPolicyFactory.create(), new PromptStrategy(true, promptHandler));
            process.checkUpgrade();
        }
    }

    void cancelNotification() {
        if (hasInit) {
            this.notifyShower.onCancel();
        }
    }

    /**
     * False before init or when there is no prompt handler.
     */
    boolean isPrompting() {
        return hasInit && promptHandler != null && promptHandler.isPrompting();
    }

    /**
     * 注册生命周期
     */
    private void attachApplication(Application app) {
        // Registered only when the handler supplies a callback; nothing here unregisters it.
        if (promptHandler != null && promptHandler.getLifecycleCallback() != null) {
            app.registerActivityLifecycleCallbacks(promptHandler.getLifecycleCallback());
        }
    }
}
