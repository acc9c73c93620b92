/*
 * Read-only Gson target for the server's upgrade answer. It has getters only, so its values come
 * solely from deserialising JSON.
 */
package com.lanvitor.android.sdk.prome.model;

/**
 * The upgrade server's answer (the data of /app/piebridge/version, or push data of the same form).
 * upgradeStrategy: "FORCE", "ADVICE" or "PASSIVE".
 */
public class UpgradeModel {

    private boolean needUpgrade;
    private String newVersionCode;
    private String newVersionName;
    /**
     * Kept as the raw string, while UpgradeInfo holds the strategy as an int, so these names need
     * mapping to its numbers.
     */
    private String upgradeStrategy;
    private String upgradeCopy;
    private String downloadUrl;
    private String refreshUrl;
    private String newMd5;
    private long newSize;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getUpgradeStrategy() {
        return upgradeStrategy;
    }

    public String getUpgradeCopy() {
        return upgradeCopy;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public String getNewMd5() {
        return newMd5;
    }

    public long getNewSize() {
        return newSize;
    }
}
