/*
 * Stores filter menus as Gson JSON in an SpfHelper store, with one instance on the mallList_menu
 * file and a second on mallList_menu_car_list. Writers save a list under a key, or an empty string
 * for null. Readers use the stored JSON, and when it is empty they fall back to a bundled asset
 * file named after the key plus .json. Menu lists are CarListMenuVO and menu details are FilterVO.
 */
package com.lanvitor.jupiter.mall.data.spf;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.spmlibrary.data.spf.SpfHelper;
import com.lanvitor.apps.destiny.util.LoggerFactory;
import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.util.FileTextReader;

import java.io.IOException;
import java.util.List;

public class SpfMenu {

    private static volatile SpfMenu INSTANCE;

    /**
     * A separate instance with its own file name, so car-list menus are kept apart from the
     * default menus. Both instances share the SpfMenu.class lock.
     */
    private static volatile SpfMenu INSTANCE_FOR_CAR_LIST;

    private static final String SPF_FILE_NAME = "mallList_menu";
    private static final String SPF_FILE_NAME_CAR_LIST = "mallList_menu_car_list";

    public static final String JSON_MENU_ALL = "filter_menu_all";

    public static final String SUFFIX_NEW = "filter_menu";

    public static final String JSON_MENU_SORT = "filter_menu_sort";

    public static final String JSON_MENU_PRICE = "filter_menu_price";

    public static final String JSON_MENU_BUYCARLIST = "filter_menu_buycarlist";

    public static final String JSON_MENU = "filter_menu";

    /**
     * 文件存储
     */
    private SpfHelper mSpf;

    private Gson mGson;

    private SpfMenu(String fileName) {
        mSpf = LoggerFactory.get(fileName);
        mGson = ServiceLocator.getInstance().get(Gson.class);
    }

    public static SpfMenu getInstanceForCarList() {
        if (INSTANCE_FOR_CAR_LIST == null) {
            synchronized (SpfMenu.class) {
                if (INSTANCE_FOR_CAR_LIST == null) {
                    INSTANCE_FOR_CAR_LIST = new SpfMenu(SPF_FILE_NAME_CAR_LIST);
                }
            }
        }
        return INSTANCE_FOR_CAR_LIST;
    }

    public static SpfMenu getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfMenu.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfMenu(SPF_FILE_NAME);
                }
            }
        }
        return INSTANCE;
    }

    public void putMenuList(List<CarListMenuVO> list) {
        putMenuList(JSON_MENU, list);
    }

    public void putMenuList(String key, List<CarListMenuVO> list) {
        // A null list is written as an empty string, which makes the next read fall back to the
        // bundled asset.
        mSpf.put(key, list == null ? "" : mGson.toJson(list));
    }

    private <T> List<T> getAssets(String key) {
        String json = mSpf.get(key, "");
        // If nothing is saved, the asset with the same name is read. For example, key
        // filter_menu_price reads filter_menu_price.json.
        if (TextUtils.isEmpty(json)) {
            FileTextReader reader = new FileTextReader();
            try {
                json = reader.readStream(Sdk.getHostInfo().getApplication().getAssets().open(key + ".json"));
            } catch (IOException e) {
                // If the asset cannot be opened, json stays empty, and Gson then returns null for
                // the list.
                e.printStackTrace();
            }
        }
        return mGson.fromJson(json, new TypeToken<List<CarListMenuVO>>() {
        }.getType());
    }

    public List<CarListMenuVO> getMenuList(String key) {
        return getAssets(key);
    }

    public void putMenuDetails(String key, List<FilterVO> list) {
        // Details are stored under JSON_MENU followed by the key. For example, key x is saved as
        // filter_menux.
        mSpf.put(JSON_MENU + key, list == null ? "" : mGson.toJson(list));
    }

    public List<FilterVO> getMenuDetails(String key) {
        // The store is read under the prefixed key, but the fallback asset uses the bare key, so
        // key x falls back to x.json.
        String json = mSpf.get(JSON_MENU + key, "");
        if (TextUtils.isEmpty(json)) {
            FileTextReader reader = new FileTextReader();
            try {
                json = reader.readStream(Sdk.getHostInfo().getApplication().getAssets().open(key + ".json"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mGson.fromJson(json, new TypeToken<List<FilterVO>>() {
        }.getType());
    }
}
