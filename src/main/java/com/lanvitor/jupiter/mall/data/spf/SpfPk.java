/*
 * Keeps the set of car ids chosen for comparison as a JSON string list in the SpfHelper store for
 * List_Pk_Count. Entries are keyed per user: the key is the session user id, or the shared key
 * mall_user_pk_count when that id is empty. Each operation reads the list from the store, changes
 * it and writes it back, with nothing cached, so switching user changes which list every later
 * call sees.
 */
package com.lanvitor.jupiter.mall.data.spf;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.spmlibrary.data.spf.SpfHelper;
import com.lanvitor.apps.destiny.util.LoggerFactory;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SpfPk {


    private static volatile SpfPk INSTANCE;

    private static final String SPF_FILE_PK = "List_Pk_Count";

    private SpfHelper mSpf;

    private Gson gson;

    private String getKey() {
        // The key is computed on every call, so a login or logout between calls moves all reads
        // and writes to another user's list.
        return TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getUserId()) ? "mall_user_pk_count" : AppSessionManager.getInstance().getUser().getUserId();
    }

    private SpfPk() {

        mSpf = LoggerFactory.get(SPF_FILE_PK);
        gson = ServiceLocator.getInstance().get(Gson.class);
    }

    public static SpfPk getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfPk.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfPk();
                }
            }
        }
        return INSTANCE;
    }

    public void putPk(String carId) {
        if (carId==null){
            return ;
        }
        List<String> list = getPkList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // This toggles membership. Example: with [a, b], putPk(a) leaves [b], and then putPk(c)
        // gives [b, c].
        if (list.contains(carId)) {
            list.remove(carId);
        } else {
            list.add(carId);
        }
        mSpf.put(getKey(), gson.toJson(list));
    }

    public void delete(String carId) {
        if (carId==null){
            return ;
        }
        List<String> list = getPkList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Unlike putPk, this only removes the id, so deleting an id that is not in the list
        // rewrites the list unchanged.
        if (list.contains(carId)) {
            list.remove(carId);
        }
        mSpf.put(getKey(), gson.toJson(list));
    }

    public void clear() {
        // An empty string makes getPkList return an empty list.
        mSpf.put(getKey(), "");
    }

    public void putPkListWithClear(List<String> list) {
        // The list written next replaces the cleared value under the same key.
        clear();
        mSpf.put(getKey(), gson.toJson(list));
    }

    public List<String> getPkList() {
        String json = mSpf.get(getKey(), "");
        // Nothing stored, or a cleared value, gives a new empty list that callers can modify.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<String>();
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> result = gson.fromJson(json, type);
        return result;
    }
}
