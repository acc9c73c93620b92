/*
 * Builds the string parameter map for a paged car-list request. The constructor optionally adds a
 * userId, always adds pageNo and pageSize, and then passes the selected filters to
 * putConditionInfoMap, which turns each FilterVO into request parameters. The static method can
 * also fill any other HashMap the same way.
 */
package com.lanvitor.jupiter.mall.data.dto;

import android.text.TextUtils;

import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description：发送请求车辆列表的Request model
 */
public class RequestCarListDTO extends HashMap<String, String> {
    public RequestCarListDTO(int pageIndex, boolean addUserId, int pageSize,
                             Map<String, FilterVO> condition) {
        // When a sort condition is present, the userId is left to putConditionInfoMap, which adds
        // it only for smart sorting.
        if (addUserId && (condition == null || !condition.containsKey("sort"))) {
            //只有当条件中没有sort的时候，才添加userId
            UserDAO userDAO = AppSessionManager.getInstance().getUser();
            if (userDAO != null && !TextUtils.isEmpty(userDAO.getUserId())) {
                this.put("userId", userDAO.getUserId());
            } else {
                // Falls back to the device udid when no user is logged in or the user has no id.
                this.put("userId", AppSessionManager.getInstance().getUdid());
            }
        }
        // Page numbers are sent as strings, so pageIndex 2 becomes "2".
        this.put("pageNo", pageIndex + "");
        this.put("pageSize",pageSize + "");
        if (condition != null) {
            putConditionInfoMap(this, condition);
        }
    }


    /**
     * Writes into params in place and overwrites existing keys. Null keys and null FilterVOs are
     * skipped.
     */
    public static void putConditionInfoMap(HashMap<String, String> params, Map<String, FilterVO> map) {
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key == null) continue;
            FilterVO vo = map.get(key);
            if (vo == null) continue;
            if (key.equals("mock_city")) {
                // By operator precedence this reads as (addition set and value empty) or showName
                // empty. A province-only pick such as addition "p1" with value "" therefore sends
                // provinceCode but neither cityName nor cityCode.
                if (!TextUtils.isEmpty(vo.addition) && TextUtils.isEmpty(vo.value)
                        || TextUtils.isEmpty(vo.showName)) {
                    //只选了省份或没有名称时，不传cityName
                } else {
                    params.put("cityName", vo.showName);
                }

                if (!TextUtils.isEmpty(vo.value)) {
                    params.put("cityCode", vo.value);
                }

                if (!TextUtils.isEmpty(vo.addition)) {
                    params.put("provinceCode", vo.addition);
                }
            } else {
                // For smart sorting the userId is added here, using the same
                // logged-in-user-or-udid choice the constructor makes when no sort is given.
                if (key != null && key.equals("sort") && TextUtils.equals(vo.value, "smartSorting")) {
                    //当前选中智能排序，添加userId
                    UserDAO userDAO = AppSessionManager.getInstance().getUser();
                    if (userDAO != null && !TextUtils.isEmpty(userDAO.getUserId())) {
                        params.put("userId", userDAO.getUserId());
                    } else {
                        params.put("userId", AppSessionManager.getInstance().getUdid());
                    }
                }

                // A single-valued filter sends its value directly, and multi-select filters take
                // the tags branch. A filter with neither a value nor tags sends nothing.
                if (!TextUtils.isEmpty(vo.value) && vo.tags.size() == 0 ) {
                    params.put(key, vo.value);
                }else if(vo.tags.size()>0){
                    //这里判断是否是多选项
                     StringBuilder builder = new StringBuilder();
                    Iterator<String> values = vo.tags.values().iterator();
                    while (values.hasNext()){
                        String value = values.next();
                        if(!TextUtils.isEmpty(value)){
                            builder.append(value);
                            builder.append(",");
                        }
                    }
                    if(builder.length() > 0){
                        // Drops the trailing comma, so tags "a", "", "b" yield "a,b". If every tag
                        // is empty, the key is still sent with an empty string.
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    params.put(key,builder.toString());
                }
            }
        }
    }


}
