/*
 * Keeps a list of viewed car ids, most recent first and at most 30 long, stored in SpfMine as a
 * JSON string array. sendCarTrace returns that list to a router callback.
 */
package com.lanvitor.jupiter.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.mine.data.spf.SpfMine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 最近看过的车辆
 */

public class CarTraceHelper {
  /**
   * callbackId is not read. An id already present moves to the front; with [a, b, c] and id b the
   * result is [b, a, c].
   */
  public static void addCarTrace(int callbackId, String id) {
    List<String> list = new ArrayList<>();
    String carTraceSp = SpfMine.getInstance().getCarTrace();
    if (TextUtils.isEmpty(carTraceSp)) {
      list.add(id);
    } else {
      list = new Gson().fromJson(carTraceSp, new TypeToken<List<String>>() {
      }.getType());
      if (list.contains(id)) {
        // 存在,则先删除再添加到第一位
        Iterator<String> i = list.iterator();
        while (i.hasNext()) {
          if (i.next().equals(id)) {
            i.remove();
          }
        }
        list.add(0, id);
      } else {
        // 不存在,添加到第一位
        list.add(0, id);
      }

      // The cap only applies when stored data already existed, since a new list holds one id.
      if (list.size() > 30) {
        list = list.subList(0, 30);
      }
    }
    SpfMine.getInstance().setCarTrace(new Gson().toJson(list));
  }

  public static void sendCarTrace(int callbackId) {
    List<String> list = new ArrayList<>();
    String carTraceSp = SpfMine.getInstance().getCarTrace();
    if (!TextUtils.isEmpty(carTraceSp)) {
      list = new Gson().fromJson(carTraceSp, new TypeToken<List<String>>() {
      }.getType());
    }

    // A missing or empty store sends an empty list under traceCar.
    Map<String, Object> map = new HashMap<>();
    map.put("traceCar", list);

    Router.getCallback(callbackId, map);
  }

}
