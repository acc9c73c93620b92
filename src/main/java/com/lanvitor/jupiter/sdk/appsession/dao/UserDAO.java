/*
 * Holds the signed-in user's profile, identifiers and token as plain fields, which
 * AppSessionManager serializes with Gson into the user store. The token is the one field tied back
 * to that manager: its getter falls back to the stored token when the field is empty, and putToken
 * writes both the field and the store. isLogined and getUsablePhone derive their state from
 * several fields.
 */
package com.lanvitor.jupiter.sdk.appsession.dao;

import android.text.TextUtils;

import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps these instance field names to JSON keys, so renaming a field stops values saved under
 * the old name from loading into it. The static SPF_TOKEN is not serialized.
 */
public final class UserDAO implements Serializable {

    private static final String SPF_TOKEN = "token";

    private boolean isFirstLogin;//是否是第一次登录
    private String loginPhone;//登录手机号
    private String industry; //行业
    private String bankCardNum;// 绑定银行卡数量

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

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

    private boolean hadBindCard;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    private String birthday; //生日

    public boolean isHadBindLoginPhone() {
        return hadBindLoginPhone;
    }

    public void setHadBindLoginPhone(boolean hadBindLoginPhone) {
        this.hadBindLoginPhone = hadBindLoginPhone;
    }

    private boolean hadBindLoginPhone;  //是否绑定登陆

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

    private String userId;
    private String iid;
    private long orderId;
    private String orderCode;
    private String nickName;
    private String gender;
    private String aliPayUserId;
    private String avatar; // 头像
    private String phone;
    private String alias;
    private List<String> tags;
    private boolean isRegistered;
    private String token;
    private int integration;    // 账户积分
    private String college; //学历
    private String degree;  //学位
    private String carProfile;      //车辆概况

    private String marriage;//婚姻状态

    /**
     * Reads the token field directly, not getToken. A user whose token is only in the store
     * therefore counts as logged out until getToken or setToken fills the field. An empty iid also
     * means logged out.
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

    /**
     * @return 申请贷款订单号
     */
    public String getOrderCode() {
        return orderCode;
    }

    /**
     * @return 申请贷款表id
     */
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

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getCarProfile() {
        return carProfile;
    }

    public void setCarProfile(String carProfile) {
        this.carProfile = carProfile;
    }

    public int getIntegration() {
        return integration;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    /**
     * Prefers the login phone and falls back to phone when loginPhone is null or empty.
     */
    public String getUsablePhone() {
        return TextUtils.isEmpty(getLoginPhone()) ? getPhone() : getLoginPhone();
    }

    /**
     * @return auto create list of tags and set to cache
     */
    public List<String> getTags() {
        // The created list is kept in the field, so items a caller adds stay on this object and
        // are serialized with it.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        // Copies the stored token into the field, so isLogined sees it after this call. Returns ""
        // when neither the field nor the store has a value.
        if (TextUtils.isEmpty(token)) {
            token = AppSessionManager.getInstance().getToken();
        }
        return token;
    }

    /**
     * Changes only this object; putToken also persists the token for AppSessionManager.getToken.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void putToken(String token) {
        setToken(token);
        AppSessionManager.getInstance().setToken(token);
    }
}
