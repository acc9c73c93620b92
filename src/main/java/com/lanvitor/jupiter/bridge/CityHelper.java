/*
 * Reads and stores the user's chosen city in SpfCity and pushes the stored city and province to
 * SplashSDK, so the splash scope follows the saved choice.
 */
package com.lanvitor.jupiter.bridge;

import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.jupiter.mall.data.spf.SpfCity;

public class CityHelper {

    public static void returnUserCity(final int callbackId) {
        // The stored value goes to the router callback as it is.
        Router.getCallback(callbackId, SpfCity.getInstance().getUserChooseCity());
    }

    public static void saveUserCity(final int callbackId, String code, String name, String provinceName, String provinceCode) {
        // Inputs are normalised by emptyIfNull before storing, then updateSplashScope reads them
        // back from SpfCity.
        SpfCity.getInstance().putUserChooseCity(emptyIfNull(name), emptyIfNull(name), emptyIfNull(code), emptyIfNull(provinceName), emptyIfNull(provinceCode));
        updateSplashScope();
    }

    private static String emptyIfNull(String string) {
        // TextUtils.isEmpty is true for both null and "", so either becomes "".
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public static void updateSplashScope() {
        SplashSDK.updateScope(
                SpfCity.getInstance().getCityCode(),
                SpfCity.getInstance().getCityName(),
                SpfCity.getInstance().getProvinceCode(),
                SpfCity.getInstance().getProvinceName());
    }

}
