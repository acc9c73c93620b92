/*
 * Configures and opens the city picker, a React Native module named JPTCityChoice, and hands the
 * chosen city back through a listener. Setters return this for chaining. launch then serialises
 * the current settings with Gson into the props string and sends the route request. Settings are
 * read only when launch runs, so set them first; later changes do not reach a picker already
 * opened.
 */
package com.lanvitor.jupiter.mall.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.utils.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class CityChoiceLauncher {

    private Context context;
    private boolean hiddenGps;
    /**
     * Defaults: going back is allowed, every other flag starts false, and sourceUrlType starts
     * null.
     */
    private boolean canGoBack = true;
    private String sourceUrlType;
    private boolean autoClose;
    private boolean hideCountry = false;
    private boolean hiddenNoLimitCity = false;

    public CityChoiceLauncher(Context context) {
        this.context = context;
    }

    public CityChoiceLauncher setHiddenGps(boolean hiddenGps) {
        this.hiddenGps = hiddenGps;
        return this;
    }

    public CityChoiceLauncher setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
        return this;
    }

    public CityChoiceLauncher setSourceUrlType(String sourceUrlType) {
        this.sourceUrlType = sourceUrlType;
        return this;
    }

    public CityChoiceLauncher setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    public CityChoiceLauncher setHideCountry(boolean hideCountry) {
        this.hideCountry = hideCountry;
        return this;
    }

    public CityChoiceLauncher setHiddenNoLimitCity(boolean hiddenNoLimitCity) {
        this.hiddenNoLimitCity = hiddenNoLimitCity;
        return this;
    }

    public static CityChoiceLauncher create(Context context) {
        return new CityChoiceLauncher(context);
    }

    /**
     * Always sends route /SelectedAreas alongside the flags; the Gson instance comes from
     * ServiceLocator.
     */
    private String buildProps() {
        Map<String, Object> props = new HashMap<>();
        props.put("route", "/SelectedAreas");
        props.put("hiddenGps", hiddenGps);
        props.put("canGoBack", canGoBack);
        props.put("sourceUrlType", sourceUrlType);
        props.put("autoClose", autoClose);
        props.put("hideCountry", hideCountry);
        props.put("hiddenNoLimitCity", hiddenNoLimitCity);
        return ServiceLocator.getInstance().get(Gson.class).toJson(props);
    }

    /**
     * The listener is called once for each non-empty result map. An empty result is treated as no
     * choice and calls nothing.
     */
    public void launch(final CityChoiceListener listener) {
        RouteRequest.create("reactnative", "open")
                .addParam("module", "JPTCityChoice")
                .addParam("props", buildProps())
                .execute(context, new RouteCallback() {

                    // Belongs to this callback, not to the launcher's autoClose setting. It starts
                    // false and keeps the last value returned, so a result without an autoClose
                    // key reuses the previous one.
                    private boolean autoCloseResult;

                    @Override
                    public void onResult(Map<String, Object> resultData) {
                        if (resultData.size() != 0) {
                            // Values are cast straight to String, so the module must return these
                            // keys as strings; a missing key gives null.
                            String cityName = (String) resultData.get("cityName");
                            String cityCode = (String) resultData.get("cityCode");
                            String provinceCode = (String) resultData.get("provinceCode");
                            String provinceName = (String) resultData.get("provinceName");

                            if (resultData.containsKey("autoClose")) {
                                autoCloseResult = (Boolean) resultData.get("autoClose");
                            }
                            listener.onCityChosen(cityCode, cityName, provinceCode, provinceName, autoCloseResult);
                        }
                    }
                });
    }

    public interface CityChoiceListener {
        void onCityChosen(String cityCode, String cityName, String provinceCode, String provinceName, boolean closeResult);
    }
}
