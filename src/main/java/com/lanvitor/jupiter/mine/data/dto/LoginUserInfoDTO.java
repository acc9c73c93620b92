/*
 * Extracts the bank card binding from the logged-in user's payload into a LoginUserInfoVO.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.FieldVerifier;
import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.LoginUserInfoVO;

public class LoginUserInfoDTO extends FieldVerifier implements Transformer<LoginUserInfoVO> {
    /**
     * Nested BankInfo object; it may be absent, in which case transform skips the card fields.
     */
    public BankInfo bankInfo;

    @Override
    public void verify() {

    }

    @Override
    public LoginUserInfoVO transform() {
        LoginUserInfoVO loginUserInfoVO = new LoginUserInfoVO();
        // When bankInfo is null, the hasBind, cardNumber and cardBank fields of the VO are never
        // assigned and keep AreaVO-style defaults from LoginUserInfoVO.
        if (null != bankInfo) {
            loginUserInfoVO.hasBind = bankInfo.hasBind;
            loginUserInfoVO.cardNumber = bankInfo.cardNumber;
            loginUserInfoVO.cardBank = bankInfo.cardBank;
        }
        return loginUserInfoVO;
    }

    public static class BankInfo {
        public boolean hasBind;
        public String cardNumber;
        public String cardBank;
    }
}
