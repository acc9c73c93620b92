/*
 * Keeps the new-car search history as a Gson-serialized list of CarSearchVO in the SpfHelper store
 * for History, together with a boolean list picture scale flag. getKeywordsList loads the list
 * once into mKeywordsList, and addKeyword edits that same cached list and writes it back.
 * clearKeywords removes the stored value and drops the cache, so the next read reloads from the
 * store.
 */
package com.lanvitor.jupiter.mall.data.spf;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.spmlibrary.data.spf.SpfHelper;
import com.lanvitor.apps.destiny.util.LoggerFactory;
import com.lanvitor.jupiter.mall.data.vo.CarSearchVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 缓存搜索历史记录
 */
public class SpfHistory {

    private static volatile SpfHistory INSTANCE;

    private static final String SPF_FILE_HISTORY = "History";

    private static final String SPF_SEARCH_NEW = "230_new_car_search";

    private static final String SPF_SEARCH_SECOND = "230_used_car_search";

    private static final String SPF_CAR_PIC = "car_pic_scale";

    private static final String SPF_SEARCH_SHOP = "230_shop_car_search";

    /**
     * In-memory copy of the new-car history; null means not loaded yet.
     */
    private List<CarSearchVO> mKeywordsList;

    private List<CarSearchVO> mSecondKeywordsList;

    private List<CarSearchVO> mShopKeywordsList;

    /**
     * 文件存储与Gson实例对象
     */
    private SpfHelper mSpf;

    private Gson mGson;

    private SpfHistory() {
        mSpf = LoggerFactory.get(SPF_FILE_HISTORY);
        mGson = ServiceLocator.getInstance().get(Gson.class);
    }

    public static SpfHistory getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfHistory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfHistory();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 返回历史记录列表
     */
    public List<CarSearchVO> getKeywordsList() {
        // When the stored value is the empty default, Gson returns null and the check below
        // replaces it with a fresh list.
        if (mKeywordsList == null) {
            try {
                String json = mSpf.get(SPF_SEARCH_NEW, "");
                Type type = new TypeToken<List<CarSearchVO>>() {
                }.getType();
                mKeywordsList = mGson.fromJson(json, type);
            } catch (Exception e) {
                // Unreadable JSON is erased from the store, so later loads start from an empty
                // history instead of failing again.
                mSpf.put(SPF_SEARCH_NEW, "");
                e.printStackTrace();
            }
        }
        if (mKeywordsList == null) {
            mKeywordsList = new ArrayList<>();
        }
        return mKeywordsList;
    }

    /**
     * 添加历史记录
     */
    public void addKeyword(CarSearchVO keyword) {
        List<CarSearchVO> list = getKeywordsList();
        for (int i = 0; i < list.size(); i++) {
            // Entries with the same searchName are dropped first, so a repeated search moves to
            // the front instead of appearing twice.
            if (list.get(i).searchName.equals(keyword.searchName)) {
                list.remove(i);
            }
        }
        // The newest keyword goes to index 0, keeping the list ordered newest first.
        list.add(0, keyword);
        //显示最大数量为12
        if (list.size() > 12) {
            // Only the oldest, last entry is dropped. Example: with 12 entries and a new name, the
            // list grows to 13 and the 13th is removed, leaving 12.
            list.remove(list.size() - 1);
        }
        mKeywordsList = list;
        // The whole list is serialized and written on each add, so the store always matches the
        // cached list.
        mSpf.put(SPF_SEARCH_NEW, mGson.toJson(list));
    }

    /**
     * 清除所有历史记录
     */
    public void clearKeywords() {
        mSpf.remove(SPF_SEARCH_NEW);
        // Resetting the cache makes the next getKeywordsList reload from the store, where the
        // value is now gone, and return an empty list.
        mKeywordsList = null;
    }

    /**
     * 列表图片长宽比
     */
    public void setCarPicScale(boolean is1to3) {
        mSpf.put(SPF_CAR_PIC, is1to3);
    }

    /**
     * 返回图片比例，默认为true
     */
    public boolean getCarPicScale() {
        // When no value is stored, the flag reads as true.
        return mSpf.get(SPF_CAR_PIC, true);
    }

}
