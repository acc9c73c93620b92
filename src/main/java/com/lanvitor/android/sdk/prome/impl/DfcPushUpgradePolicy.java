/*
 * Turns an upgrade JSON string received by push into a check result, synchronously on the caller's
 * thread. It uses the same mapping and strategy rules as the request-based policy.
 */
package com.lanvitor.android.sdk.prome.impl;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.model.UpgradeModel;

/**
 * Class DfcPushUpgradePolicy
 * 从DFC静默升级推送获取升级配置<br/>
 */

public class DfcPushUpgradePolicy implements CheckPolicy {
    private String upgradeInfo;
    private Gson gson = new Gson();

    public DfcPushUpgradePolicy(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void checkUpgrade(CheckListener checkListener) {
        try {
            // Any failure, including a null or malformed string or an exception during mapping, is
            // reported as checkFailed.
            UpgradeModel pushUpgradeInfo = gson.fromJson(upgradeInfo, UpgradeModel.class);
            UpgradeInfo upgradeInfo = DfcUpgradeUtil.map(pushUpgradeInfo);

            // 0 表示无需升级
            if (upgradeInfo.getUpgradeStrategy() != 0) {
                checkListener.hasUpgrade(upgradeInfo);
            } else {
                checkListener.noUpgrade();
            }
        } catch (Exception e) {
            checkListener.checkFailed();
        }
    }
}
