/*
 * Starts an upgrade check through Prome.checkUpgrade when called.
 */
package com.lanvitor.jupiter.bridge;

import android.content.Context;

import com.lanvitor.android.sdk.prome.Prome;

public class UpgradeHelper {

    public static void checkUpgrade(Context context) {
        Prome.checkUpgrade();
    }

}
