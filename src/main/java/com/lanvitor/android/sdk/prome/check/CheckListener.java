/*
 * Callback with exactly one of three outcomes of an upgrade check: an upgrade with its details,
 * none, or a failure.
 */
package com.lanvitor.android.sdk.prome.check;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * The result of an upgrade check.
 */
public interface CheckListener {

    void hasUpgrade(UpgradeInfo upgradeInfo);

    void noUpgrade();

    void checkFailed();
}
