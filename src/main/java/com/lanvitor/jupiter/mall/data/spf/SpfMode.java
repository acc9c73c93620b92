/*
 * Persists the user's chosen car list display mode as an int in the SpfHelper store for
 * List_Model. When no mode has been saved, reads fall back to CarListAdapter.getDefaultMode().
 */
package com.lanvitor.jupiter.mall.data.spf;

import com.google.gson.Gson;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.spmlibrary.data.spf.SpfHelper;
import com.lanvitor.apps.destiny.util.LoggerFactory;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListAdapter;

/**
 * Description: 模式
 */
public class SpfMode {
    private static volatile SpfMode INSTANCE;

    private static final String SPF_FILE_MODE = "List_Model";

    private static final String SPF_USER_CHOOSE_MODE = "mall_user_list_mode";

    private SpfHelper mSpf;

    private Gson mGson;

    private SpfMode() {
        mGson = ServiceLocator.getInstance().get(Gson.class);
        mSpf = LoggerFactory.get(SPF_FILE_MODE);
    }

    public static SpfMode getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfMode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfMode();
                }
            }
        }
        return INSTANCE;
    }

    /**
     *  用户选择的列表模式
     * @param mode
     */
    public void putUserMode(int mode){
        mSpf.put(SPF_USER_CHOOSE_MODE,mode);
    }

    public int getUserMode(){
        // The adapter's default mode is passed as the fallback each call, so it applies until
        // putUserMode stores a value.
        return mSpf.get(SPF_USER_CHOOSE_MODE, CarListAdapter.getDefaultMode());
    }
}
