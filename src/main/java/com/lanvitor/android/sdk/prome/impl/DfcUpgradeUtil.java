/*
 * Converts the server's upgrade model into the UpgradeInfo the SDK uses. Download fields are
 * copied directly and a numeric upgrade strategy is derived.
 */
package com.lanvitor.android.sdk.prome.impl;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.model.UpgradeModel;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;

/**
 * Class DfcUpgradeUtil
 * 将DFC返回的升级配置转换为UpgradeInfo<br/>
 */

public class DfcUpgradeUtil {

    public static UpgradeInfo map(UpgradeModel data) {
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setDownloadUrl(data.getDownloadUrl());
        upgradeInfo.setFileMd5(data.getNewMd5());
        upgradeInfo.setFileSize(data.getNewSize());
        upgradeInfo.setRefreshUrl(data.getRefreshUrl());
        upgradeInfo.setUpgradeDesc(data.getUpgradeCopy());
        upgradeInfo.setUpgradeVersion(data.getNewVersionName());
        upgradeInfo.setUpgradeStrategy(getUpgradeStrategy(data));

        return upgradeInfo;
    }

    /**
     * Returns 0, meaning no upgrade, when the server says none is needed, when the local version
     * is not older, or when the strategy name is unknown. Otherwise FORCE gives 1, ADVICE gives 2
     * and PASSIVE gives 3. Example: needUpgrade true, an older local version and "ADVICE" give 2.
     */
    public static int getUpgradeStrategy(UpgradeModel data) {
        // 0 表示无需升级
        int upgradeStrategy = 0;
        // 配置上不更新，不检查版本直接返回不更新
        if (!data.isNeedUpgrade()) return upgradeStrategy;

        int versionCompare = PlatformUtils.versionCompare(
                PlatformUtils.getAppVersion(), data.getNewVersionCode());
        // 本地版本大于等于服务器版本
        if (versionCompare >= 0) return upgradeStrategy;

        // A switch on a null String throws NullPointerException; both policies catch it and report
        // a failed check.
        switch (data.getUpgradeStrategy()) {
            case "PASSIVE":
                upgradeStrategy = 3;
                break;

            case "FORCE":
                upgradeStrategy = 1;
                break;

            case "ADVICE":
                upgradeStrategy = 2;
                break;

            default:
                break;
        }

        return upgradeStrategy;
    }
}
