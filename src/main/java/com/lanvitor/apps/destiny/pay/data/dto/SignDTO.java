/*
 * Plain holder for signing and payment-result fields, all strings except the pay_ok flag.
 */
package com.lanvitor.apps.destiny.pay.data.dto;

import com.google.gson.annotations.SerializedName;

public final class SignDTO {
    /**
     * package is a Java keyword, so Gson maps the key package onto packageStr.
     */
    @SerializedName("package")
    public String packageStr;
    public String timestamp;
    public String prepayid;
    public String sign;
    public String paramStr;
    public String order_id;
    public String errMsg;
    public boolean pay_ok;
    public String realAmount;
    public String created_at;
    public String tradeTime;
    public String amount;
    public String secret;
    public String order_info;
    public String nonce_str;
    public String outer_trade_no;
    public String retCode;
    public String retMsg;
    public String seqNo;
}
