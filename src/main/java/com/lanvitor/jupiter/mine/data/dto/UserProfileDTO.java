/*
 * Converts a profile response into a UserProfileVO. Scalar identity fields are copied as they are.
 * Each profile attribute arrives as an IntegralDTO carrying key, value, title and type, and the
 * bank card arrives as a BankInfoDTO; each of these nested DTOs builds its own VO.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.UserProfileVO;

/**
 * @ClassName 个人档案
 */

public class UserProfileDTO implements Transformer<UserProfileVO> {

    /**
     * One editable profile attribute; the same shape serves gender, degree, college, industry,
     * marriage, birthday and an account field.
     */
    public static class IntegralDTO implements Transformer<UserProfileVO.IntegralVO> {
        /**
         * pointItemKey : 18
         * pointItemValue : M
         * pointItemTitle : 性别
         *
         */

        public int pointItemKey;
        public String pointItemValue;
        public String pointItemTitle;
        public int type;

        @Override
        public UserProfileVO.IntegralVO transform() {
            UserProfileVO.IntegralVO integralVO = new UserProfileVO.IntegralVO();
            integralVO.type=type;
            integralVO.pointItemKey = pointItemKey;
            integralVO.pointItemValue = pointItemValue;
            integralVO.pointItemTitle = pointItemTitle;
            return integralVO;
        }

    }

    /**
     * Card binding state and card details, copied one to one into BankInfoVO.
     */
    public static class BankInfoDTO implements Transformer<UserProfileVO.BankInfoVO> {

        public boolean hasBind;
        public String cardBank;
        public String cardNumber;

        @Override
        public UserProfileVO.BankInfoVO transform() {
            UserProfileVO.BankInfoVO bankInfoVO = new UserProfileVO.BankInfoVO();
            bankInfoVO.cardBank = cardBank;
            bankInfoVO.cardNumber = cardNumber;
            bankInfoVO.hasBind = hasBind;
            return bankInfoVO;
        }
    }

    public static class AddressDTO {
        public String title;
        public String addressUrl;
    }


    /**
     * Identity and login fields, copied straight into the VO.
     */
    public String nickName;
    public String phone;
    public String loginPhone;
    public String userId;
    public String iid;
    public String aliPayUserId;
    public String avatar;
    public String token;
    public boolean hadLoginPhone;
    public boolean isRegistered;
    public IntegralDTO gender;
    public IntegralDTO degree;
    public IntegralDTO college;
    public IntegralDTO industry;
    public IntegralDTO marriage;
    public IntegralDTO birthday;
    public IntegralDTO aliPayAccount;
    public int integration;
    public String carProfile;
    public BankInfoDTO bankInfo;

    /**
     * Any attribute or bankInfo missing from the response is replaced by a freshly constructed
     * empty VO, so vo.gender, vo.bankInfo and the rest are never null after this call. For
     * example, a response without marriage yields a marriage VO holding only default field values,
     * while one with marriage is copied field by field.
     */
    @Override
    public UserProfileVO transform() {
        UserProfileVO vo = new UserProfileVO();
        vo.nickName = nickName;
        vo.phone = phone;
        vo.loginPhone = loginPhone;
        vo.userId = userId;
        vo.iid = iid;
        vo.aliPayUserId = aliPayUserId;
        vo.avatar = avatar;
        vo.token = token;
        vo.hadLoginPhone = hadLoginPhone;
        vo.isRegistered = isRegistered;
        vo.gender = (null == gender) ? new UserProfileVO.IntegralVO() : gender.transform();
        vo.degree = (null == degree) ? new UserProfileVO.IntegralVO() : degree.transform();
        vo.college = (null == college) ? new UserProfileVO.IntegralVO() : college.transform();
        vo.industry = (null == industry) ? new UserProfileVO.IntegralVO() : industry.transform();
        vo.marriage = (null == marriage) ? new UserProfileVO.IntegralVO() : marriage.transform();
        vo.birthday = (null == birthday) ? new UserProfileVO.IntegralVO() : birthday.transform();
        vo.aliPayAccount = (null == aliPayAccount) ? new UserProfileVO.IntegralVO() : aliPayAccount.transform();
        // integration and carProfile pass through unchanged.
        vo.integration = integration;
        vo.carProfile = carProfile;
        vo.bankInfo = (null == bankInfo) ? new UserProfileVO.BankInfoVO() : bankInfo.transform();
        return vo;
    }
}
