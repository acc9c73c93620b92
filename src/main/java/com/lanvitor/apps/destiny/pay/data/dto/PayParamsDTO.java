/*
 * Carries payment parameters as plain public fields, with a nested risk-control block of seller,
 * buyer and vehicle details stored as strings. It has no behaviour, and callers read and write the
 * fields directly.
 */
package com.lanvitor.apps.destiny.pay.data.dto;

import com.google.gson.JsonObject;

public final class PayParamsDTO {

    public int id;
    public int corder_id;
    public String orderId;
    public double money_amount;
    public String corder_type;
    public String go_cashier;
    public boolean pay_again;
    public String created_at;
    public String seller_acc_type;
    public String outer_trade_no;
    public String business_code;
    public String sign;
    public String trade_list;
    public String pay_kind;
    public String sfee;
    public RiskControlDTO risk_control;
    /**
     * Held as a Gson JsonObject, so the extension keeps whatever keys it arrives with instead of a
     * fixed shape.
     */
    public JsonObject order_info_extension;

    public static class RiskControlDTO {
        public String seller_id_no;
        public String business_type;
        public String buyer_mobile;
        public String seller_name;
        public String seller_mobile;
        public String buy_time;
        public String real_price;
        public String car_type;
        public String car_price;
    }
}
