/*
 * Mutable form of an upgrade used by the prompts and the download. It is stored as JSON in the
 * upgrade file so the prompt screen can reload it at each step. The strategy is an int here, and
 * DefaultPromptActivity treats only 1 as forced.
 */
package com.lanvitor.android.sdk.prome.model;

/**
 * An upgrade as the prompts and the download use it; kept as JSON in the upgrade file.
 * upgradeStrategy: 0 none, 1 forced, 2 advised, 3 passive (shown on a manual check only).
 */
public class UpgradeInfo {

    /**
     * Passed to Prome.startDownload when the user confirms the upgrade on the prompt screen.
     */
    private String downloadUrl;
    /**
     * Hex MD5 that the finished APK must match, case ignored, before the prompt screen installs
     * it; when it is empty, no install happens.
     */
    private String fileMd5;
    private long fileSize;
    private String refreshUrl;
    private String upgradeDesc;
    private String upgradeVersion;
    /**
     * Only 1 changes the prompt screen, which then hides the later button and swallows back; 2 and
     * 3 look the same there.
     */
    private int upgradeStrategy;
    private String localFinishFilePath;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public int getUpgradeStrategy() {
        return upgradeStrategy;
    }

    public void setUpgradeStrategy(int upgradeStrategy) {
        this.upgradeStrategy = upgradeStrategy;
    }

    public String getLocalFinishFilePath() {
        return localFinishFilePath;
    }

    public void setLocalFinishFilePath(String localFinishFilePath) {
        this.localFinishFilePath = localFinishFilePath;
    }
}
