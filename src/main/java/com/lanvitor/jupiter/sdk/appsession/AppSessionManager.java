/*
 * Keeps the signed-in user, its token, the spm record and the device identifiers in two named
 * Preferences stores, one for user data and one for app data, behind one eagerly built instance.
 * User and spm objects are serialized with Gson and cached in fields after the first read, so
 * their getters return the cached object until a setter replaces it. Location is read through the
 * getGPS route on every call, and another route opens the login flow.
 */
package com.lanvitor.jupiter.sdk.appsession;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.sdk.appsession.dao.LocationDAO;
import com.lanvitor.jupiter.sdk.appsession.dao.SpmDAO;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.jupiter.sdk.helper.Preferences;

import java.util.Map;

public class AppSessionManager {

    /**
     * Built when the class loads, so Gson must already be registered with ServiceLocator and Sdk
     * host info must be available before anything first touches this class.
     */
    private static AppSessionManager INSTANCE = new AppSessionManager();

    private Gson gson = ServiceLocator.getInstance().get(Gson.class);
    private Preferences userStore = new Preferences(Sdk.getHostInfo().getApplication(), USER_STORE);
    private Preferences appStore = new Preferences(Sdk.getHostInfo().getApplication(), APP_STORE);
    private UserDAO user;
    private SpmDAO spm;
    /**
     * Used only by getLocation as the router context; it stays null until setContext is called.
     */
    private Context context;

    public static final String USER_STORE = "User";
    public static final String APP_STORE = "App";

    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_DEVICE_ID = "appsession_device_id";
    private static final String KEY_UDID = "appsession_udid";
    private static final String KEY_SPM = "spm";


    private AppSessionManager() {
    }

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Preferences getUserStore() {
        return userStore;
    }

    public Preferences getAppStore() {
        return appStore;
    }

    /**
     * Passing null stores the JSON text "null" and resets the token to empty, which is how
     * clearUser logs out. If the user's own token field is empty, UserDAO.getToken falls back to
     * the stored token, so the old token is written back unchanged.
     */
    public void setUser(UserDAO user) {
        this.user = user;
        userStore.putString(KEY_USER, gson.toJson(user));
        setToken(user == null ? "" : user.getToken());
    }

    /**
     * Loads lazily. An absent key gives "", and Gson returns null for both that and a stored
     * "null", so this never returns null; it may return an empty UserDAO.
     */
    public UserDAO getUser() {
        if (user == null) {
            user = gson.fromJson(userStore.getString(KEY_USER, ""), UserDAO.class);
            if (user == null) {
                user = new UserDAO();
            }
        }
        return user;
    }

    public void setSpm(SpmDAO spm) {
        this.spm = spm;
        appStore.putString(KEY_SPM, gson.toJson(spm));
    }

    /**
     * Uses the same lazy pattern as getUser: missing or cleared data yields a fresh SpmDAO rather
     * than null.
     */
    public SpmDAO getSpm() {
        if (spm == null) {
            spm = gson.fromJson(appStore.getString(KEY_SPM, ""), SpmDAO.class);
            if (spm == null) {
                spm = new SpmDAO();
            }
        }
        return spm;
    }

    /**
     * Checks only that the key exists, so it is true even after setSpm(null), which stores the
     * JSON text "null".
     */
    public boolean hasSpm() {
        return appStore.contains(KEY_SPM);
    }

    public void setDeviceId(String deviceId) {
        appStore.putString(KEY_DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        return appStore.getString(KEY_DEVICE_ID, "");
    }

    public void setUdid(String udid) {
        appStore.putString(KEY_UDID, udid);
    }

    public String getUdid() {
        return appStore.getString(KEY_UDID, "");
    }

    public void setLocation(LocationDAO location) {
        appStore.putString(KEY_LOCATION, gson.toJson(location));
    }

    public LocationDAO getLocation() {
        // A one-element array lets the anonymous callback write into the returned object, because
        // the callback can capture only effectively final locals.
        final LocationDAO[] location = {new LocationDAO()};

        RouteRequest.create("getGPS", "last").execute(context, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                // Only a result tagged "last" fills the object; any other type leaves the blank
                // LocationDAO to be returned.
                if (TextUtils.equals("last", (String) result.get("locationType"))) {
                    String cityName = (String) result.get("city");
                    // Drops a trailing 市, so "杭州市" becomes "杭州".
                    if (!TextUtils.isEmpty(cityName) && cityName.endsWith("市")) {
                        cityName = cityName.substring(0, cityName.length() - 1);
                    }
                    String provinceName = (String) result.get("state");
                    double lnt = (Double) result.get("longitude");
                    double lat = (Double) result.get("latitude");
                    String areaName = (String) result.get("district");

                    // Without a city name no field is set, not even lat and lnt, so the returned
                    // object stays blank.
                    if (!TextUtils.isEmpty(cityName)) {
                        location[0].setCityName(cityName);
                        location[0].setProvinceName(provinceName);
                        location[0].setLat(lat);
                        location[0].setLnt(lnt);
                        location[0].setAreaName(areaName);
                        location[0].setDate(System.currentTimeMillis());
                    }
                }
            }
        });

        return location[0];
    }

    @Deprecated
    public void logoutDeprecated() {
        clearUser();
    }

    public void clearUser() {
        setUser(null);
    }

    public String getToken() {
        return userStore.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        userStore.putString(KEY_TOKEN, token);
    }

    public void openLoginDispatch(Context context) {
        RouteRequest.create("loginDispatch", "open").execute(context);
    }
}
