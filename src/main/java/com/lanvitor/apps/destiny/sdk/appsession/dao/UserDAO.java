/*
 * Holds a user's profile, card and phone binding flags, order reference and login credentials as a
 * serializable bean. Most members are plain accessors. The token is the exception: it falls back
 * to the token kept by the AppSession singleton when the in-memory one is empty, and putToken
 * writes it both here and into AppSession. Login state is judged from the token and iid fields
 * together.
 */
package com.lanvitor.apps.destiny.sdk.appsession.dao;

import android.text.TextUtils;

import com.lanvitor.apps.destiny.sdk.appsession.AppSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UserDAO implements Serializable {

    private static final String SPF_TOKEN = "token";

    private String nickName;
    private String avatar;
    private String gender;
    private String aliPayUserId;//支付宝
    private String userId;//用户ID
    private String iid;//登录iid
    private String token;//登录后返回的token
    private String phone;//用户电话
    private String loginPhone;//登录手机号
    private long orderId;//订单ID
    private String orderCode;
    private String alias;
    private List<String> tags;
    private String bankCardNum;
    private boolean hadBindCard;
    private boolean hadBindLoginPhone;
    private String birthday;


    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public boolean isHadBindCard() {
        return hadBindCard;
    }

    public void setHadBindCard(boolean hadBindCard) {
        this.hadBindCard = hadBindCard;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isHadBindLoginPhone() {
        return hadBindLoginPhone;
    }

    public void setHadBindLoginPhone(boolean hadBindLoginPhone) {
        this.hadBindLoginPhone = hadBindLoginPhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAliPayUserId(String aliPayUserId) {
        this.aliPayUserId = aliPayUserId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * True only when both the token and iid fields are non-empty. It reads the token field
     * directly, so a token held only in AppSession does not count until getToken or setToken has
     * loaded it here.
     */
    public boolean isLogined() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(iid);
    }

    public String getAlias() {
        return alias;
    }

    public String getAliPayUserId() {
        return aliPayUserId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getIid() {
        return iid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    /**
     * Creates and stores an empty list on first access when none was set, so it never returns null
     * and additions to the returned list are kept in this object.
     */
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public String getUserId() {
        return userId;
    }


    /**
     * When the field is null or empty, loads the token from the AppSession singleton and caches it
     * here. If that result is also empty, the field is re-read from AppSession on the next call.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = AppSession.getInstance().getToken();
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Sets the in-memory token first and then persists it through AppSession, unlike setToken,
     * which changes only this object.
     */
    public void putToken(String token) {
        setToken(token);
        AppSession.getInstance().saveToken(token);
    }

}
