/*
 * Profile data for the signed-in user. transform copies it onto the session's UserDAO. Most
 * profile attributes arrive as IntegralVO items, of which only pointItemValue is copied, and bank
 * details come in a nested BankInfoVO.
 */
package com.lanvitor.jupiter.mine.data.vo;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

public class UserProfileVO implements Transformer<UserDAO> {

    /**
     * isRegistered : true
     * aliPayUserId :
     * avatar :
     * gender : 2
     * industry : 1
     * integration : 999919
     * college : 0
     * marriage : 3
     * degree : 0
     * addressTitle : 首次添加
     */

    public String phone;
    public String loginPhone;
    public boolean hadLoginPhone;
    public String userId;
    public String token;
    public String nickName;
    public String iid;
    public String aliPayUserId;
    public String avatar;
    public IntegralVO gender;
    public IntegralVO industry;
    public int integration;
    public IntegralVO college;
    public IntegralVO marriage;
    public IntegralVO degree;
    public String addressUrl;
    public String addressTitle;
    public IntegralVO birthday;
    public IntegralVO aliPayAccount;
    public String carProfile;
    public BankInfoVO bankInfo;
    public boolean isRegistered;

    public static class IntegralVO {
        /**
         * type : 0
         * pointItemTitle : 我的性别
         * pointItemKey : 0
         * pointItemValue : null
         */
        public int type;
        public String pointItemTitle;
        public int pointItemKey;
        public String pointItemValue;

    }

    public static class BankInfoVO {
        /**
         * cardBank : 工商银行
         * hasBind : true
         */

        public String cardBank;
        public String cardNumber;
        public boolean hasBind;
    }

    @Override
    public UserDAO transform() {
        // Mutates the UserDAO obtained from AppSessionManager.getInstance().getUser() in place and
        // returns that same object, rather than building a new one.
        UserDAO userDAO = AppSessionManager.getInstance().getUser();
        userDAO.setNickName(nickName);
        userDAO.setLoginPhone(loginPhone);
        userDAO.setPhone(phone);
        userDAO.setIid(iid);
        userDAO.setUserId(userId);
        userDAO.setAliPayUserId(aliPayUserId);
        userDAO.setAvatar(avatar);
        // gender, degree, college, marriage, birthday, industry and bankInfo are dereferenced
        // without checks. A null in any of them throws NullPointerException, and nothing after
        // that point is copied.
        userDAO.setGender(gender.pointItemValue);
        userDAO.setDegree(degree.pointItemValue);
        userDAO.setCollege(college.pointItemValue);
        userDAO.setMarriage(marriage.pointItemValue);
        userDAO.setBirthday(birthday.pointItemValue);
        userDAO.setIndustry(industry.pointItemValue);
        userDAO.setCarProfile(carProfile);
        userDAO.setBankCardNum(bankInfo.cardNumber);
        userDAO.setHadBindCard(bankInfo.hasBind);
        // token, integration, isRegistered, hadLoginPhone, addressUrl, addressTitle and
        // aliPayAccount are not written to the UserDAO.
        return userDAO;
    }
}
