/*
 * Plain holder for user and device fields. load copies selected entries from a string map into the
 * fields and keeps the map itself, which getParams returns. The setters change only the fields, so
 * after a set call a field and the kept map can disagree. Keys absent from the map leave the
 * matching field null.
 */
package com.lanvitor.apps.destiny.userinfo;

import java.util.Map;

public class UserInfo {

    /**
     * The same map object passed to load, not a copy, so later changes the caller makes to it are
     * seen through getParams.
     */
    private Map<String, String> params;

    private String userId;
    private String token;
    //订单id
    private String orderId;
    //用户手机
    private String phone;
    //获取根据平台获取手机唯一标识
    private String deviceId;
    //获取android设备的唯一标识
    private String udid;
    private String nickname;
    private String source;
    //渠道号
    private String channel;

    public UserInfo() {
    }

    public void load(Map<String, String> data) {
        // Overwrites every field listed below, so a second load replaces earlier values, setting
        // null for keys the new map lacks.
        params = data;
        deviceId = data.get("deviceId");
        udid = data.get("udid");
        token = data.get("");
        userId = data.get("userId");
        phone = data.get("phone");
        nickname = data.get("");
        orderId = data.get("orderId");
        source = data.get("");
        channel = data.get("channel");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Null until load has been called.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
