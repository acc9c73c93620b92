/*
 * Persists the user's chosen city as one JSON map under a single key in the SpfHelper store for
 * Mall_City, using the Gson instance from ServiceLocator. putUserChooseCity writes all five values
 * together, and each getter reparses the whole map through getUserChooseCity. Nothing is cached in
 * memory, so every read reflects the latest write. Missing or unparsable data reads back as an
 * empty map, so a single-value getter then returns null.
 */
package com.lanvitor.jupiter.mall.data.spf;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.spmlibrary.data.spf.SpfHelper;
import com.lanvitor.apps.destiny.util.LoggerFactory;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Description: 城市
 */
public class SpfCity {

    /**
     * Volatile so that a thread which sees a non-null instance also sees its fully built store and
     * Gson fields.
     */
    private static volatile SpfCity INSTANCE;

    private static final String SPF_FILE_CITY = "Mall_City";

    private static final String SPF_USER_CHOOSE_CITY = "mall_user_choose_city";

    public static final String KEY_PROVINCE_CODE = "provinceCode";
    public static final String KEY_PROVINCE_NAME = "provinceName";
    public static final String KEY_CITY_NAME = "cityName";
    public static final String KEY_CITY_CODE = "cityCode";
    public static final String KEY_SHOW_NAME = "showName";

    /**
     * 文件存储
     */
    private SpfHelper mSpf;

    private Gson mGson ;


    private SpfCity() {
        mGson = ServiceLocator.getInstance().get(Gson.class);
        mSpf = LoggerFactory.get(SPF_FILE_CITY);
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static SpfCity getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfCity.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfCity();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 用户选择的城市
     *
     * @param show     展示的名字
     * @param cityName 正式的名字
     * @param cityCode 城市编码
     */
    public void putUserChooseCity(String show, String cityName, String cityCode,
                                  String provinceCode, String provinceName) {
        // The five values share one map and one key, so saving a new city replaces every earlier
        // value at once and no stale field from a previous choice survives.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_SHOW_NAME, show);
        map.put(KEY_CITY_CODE, cityCode);
        map.put(KEY_CITY_NAME, cityName);
        map.put(KEY_PROVINCE_CODE, provinceCode);
        map.put(KEY_PROVINCE_NAME, provinceName);
        mSpf.put(SPF_USER_CHOOSE_CITY, mGson.toJson(map));
    }

    public HashMap<String, String> getUserChooseCity() {
        // An empty string is the default, so a store with nothing saved takes the early return and
        // yields an empty map instead of reaching Gson.
        String json = mSpf.get(SPF_USER_CHOOSE_CITY, "");
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> result;
        // A parse failure is printed and treated like no saved city, so callers get an empty map
        // rather than an exception.
        try {
            result = mGson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<String, String>();
        }
        return result;
    }

    public String getCityCode() {
        HashMap<String, String> maps = getUserChooseCity();
        // A key absent from the saved map, including when nothing has been saved, comes back as
        // null.
        return maps == null ? null : maps.get(KEY_CITY_CODE);
    }

    public String getCityName() {
        HashMap<String, String> maps = getUserChooseCity();
        return maps == null ? null : maps.get(KEY_CITY_NAME);
    }

    public String getProvinceCode() {
        HashMap<String, String> maps = getUserChooseCity();
        return maps == null ? null : maps.get(KEY_PROVINCE_CODE);
    }

    public String getProvinceName() {
        HashMap<String, String> maps = getUserChooseCity();
        return maps == null ? null : maps.get(KEY_PROVINCE_NAME);
    }
}
