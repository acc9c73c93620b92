/*
 * Persists the set of car-info identifiers the user chose to hide, as one JSON array of strings in
 * the Mine_Butler preference file. A lazily created singleton holds the preferences and the shared
 * Gson. Every call rereads and reparses the stored set.
 */
package com.lanvitor.jupiter.mine.data.spf;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.sdk.helper.PreferenceCache;
import com.lanvitor.jupiter.sdk.helper.Preferences;

import java.util.HashSet;

public class SpfButler {

    private static final String SPF_FILE_BUTLER = "Mine_Butler";

    private static final String SPF_SHOW_CAR_INFO = "show_car_info";

    private static volatile SpfButler INSTANCE;

    private Preferences mButlerSpf;

    private Gson mGson;

    private SpfButler() {
        mButlerSpf = PreferenceCache.getInstance(SPF_FILE_BUTLER);
        mGson = ServiceLocator.getInstance().get(Gson.class);
    }

    /**
     * Double-checked locking on the volatile INSTANCE creates at most one SpfButler.
     */
    public static SpfButler getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfButler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfButler();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 记录不再展示的车辆信息
     */
    public void putDontShowCarInfo(String showCarInfo) {
        // Read, add, write back: with ["A"] stored, adding "B" stores ["A","B"], and adding "A"
        // again leaves the set unchanged.
        HashSet<String> datas = getDontShowCarInfo();
        datas.add(showCarInfo);

        String json = mGson.toJson(datas);
        mButlerSpf.putString(SPF_SHOW_CAR_INFO, json);
    }

    private HashSet<String> getDontShowCarInfo() {
        HashSet<String> datas;
        // A parse failure or a null result both fall back to an empty set, so callers never see
        // null.
        try {
            String json = mButlerSpf.getString(SPF_SHOW_CAR_INFO, "");
            datas = mGson.fromJson(json, new TypeToken<HashSet<String>>(){}.getType());
            if (datas == null) {
                datas = new HashSet<String>();
            }
        } catch (Exception e) {
            datas = new HashSet<String>();
        }

        return datas;
    }

    public boolean dontShowCarInfo(String showCarInfo) {
        return getDontShowCarInfo().contains(showCarInfo);
    }
}
