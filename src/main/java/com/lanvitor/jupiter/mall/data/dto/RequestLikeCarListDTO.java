/*
 * Builds the guess-you-like car request. It sets userId from the logged-in user, falling back to
 * the device udid, then adds a showNum of 60, the excluded car ids and every entry of the given
 * car-list request.
 */
package com.lanvitor.jupiter.mall.data.dto;

import android.text.TextUtils;

import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.HashMap;

/**
 * Description：猜你喜欢车辆Request model
 */
public class RequestLikeCarListDTO extends HashMap<String, Object> {
    public RequestLikeCarListDTO(String excludeCarIdList, RequestCarListDTO carListDTO) {
        UserDAO userDAO = AppSessionManager.getInstance().getUser();
        if (userDAO != null && !TextUtils.isEmpty(userDAO.getUserId())) {
            this.put("userId", userDAO.getUserId());
        } else {
            this.put("userId", AppSessionManager.getInstance().getUdid());
        }
        //默认展示条数60条
        this.put("showNum", 60);
        this.put("excludeCarIdList", excludeCarIdList);

        if(carListDTO != null){
            // Copied last, so the keys from carListDTO, including any userId, replace the values
            // set above.
            this.putAll(carListDTO);
        }
    }
}
