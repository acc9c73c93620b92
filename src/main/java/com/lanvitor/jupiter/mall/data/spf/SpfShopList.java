/*
 * Tracks whether the shop list's choose-shop tip should be shown, as a boolean in the SpfHelper
 * store for Mall_Shop_List. The tip reads as shown until hideChooseShopTip stores false, and
 * nothing in this class turns it back on.
 */
package com.lanvitor.jupiter.mall.data.spf;

import com.google.gson.Gson;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.spmlibrary.data.spf.SpfHelper;
import com.lanvitor.apps.destiny.util.LoggerFactory;

/**
 * Description: 门店列表
 */
public class SpfShopList {

    private static volatile SpfShopList INSTANCE;

    private static final String SPF_FILE_SHOP_LIST = "Mall_Shop_List";

    private static final String SPF_TIP_CHOOSE_SHOP = "tip_choose_shop";

    private SpfHelper mSpf;
    private Gson mGson;

    private SpfShopList() {

        mGson = ServiceLocator.getInstance().get(Gson.class);
        mSpf = LoggerFactory.get(SPF_FILE_SHOP_LIST);
    }

    /**
     * Lazily creates the single instance with double-checked locking on the volatile field.
     */
    public static SpfShopList getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfCity.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfShopList();
                }
            }
        }
        return INSTANCE;
    }

    public void hideChooseShopTip() {
        mSpf.put(SPF_TIP_CHOOSE_SHOP, false);
    }

    public boolean isShowChooseShopTip() {
        // True is the fallback, so a fresh install shows the tip.
        return mSpf.get(SPF_TIP_CHOOSE_SHOP, true);
    }
}
