/*
 * Bank card details for the logged-in user, including whether a card is bound.
 */
package com.lanvitor.jupiter.mine.data.vo;

public final class LoginUserInfoVO {

    /**
     * cardBank : 农业银行
     * hasBind : true
     */

    public String cardBank;
    public String cardNumber;
    public boolean hasBind;
}
