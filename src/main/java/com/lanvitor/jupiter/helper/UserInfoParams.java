/*
 * Builds a fresh map of device and user identifiers from AppSessionManager for use as request
 * parameters.
 */
package com.lanvitor.jupiter.helper;

import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.HashMap;
import java.util.Map;

public class UserInfoParams {
    public static Map<String,String> getUserInfoParams(){
        Map<String,String> params = new HashMap<String,String>();

        // The user returned here is used without a null check, so getUser must return a user or
        // the first getter call throws NullPointerException.
        UserDAO userDAOCache = AppSessionManager.getInstance().getUser();
        params.put("deviceId",AppSessionManager.getInstance().getDeviceId());
        params.put("udid",AppSessionManager.getInstance().getUdid());
        params.put("iid",userDAOCache.getIid());
        params.put("userId",userDAOCache.getUserId());
        params.put("phone",userDAOCache.getPhone());
        params.put("aliPayUserId",userDAOCache.getAliPayUserId());
        // String.valueOf turns the order id into text whatever its type; the other values are put
        // as returned and may be null.
        params.put("orderId",String.valueOf(userDAOCache.getOrderId()));
        return params;
    }
}
