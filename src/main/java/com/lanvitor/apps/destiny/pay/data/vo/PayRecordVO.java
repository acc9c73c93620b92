/*
 * View-side form of one payment record, filled by PayRecordsDTO.transform and shown as one row by
 * PayHistoryAdapter.
 */
package com.lanvitor.apps.destiny.pay.data.vo;

public class PayRecordVO {

    /**
     * Values compared against payMethod. transform uses alipay when no method is given, and the
     * adapter shows the POS label only for posplus.
     */
    public static final String PAY_METHOD_ALI = "alipay";

    public static final String PAY_METHOD_POSPLUS = "posplus";

    public long num_of_order;

    public long tradeId;

    public long cheniu_order_id;

    public double amountYuan;

    public String orderCode;

    public String tradeCode;

    public String payer_id;

    //卖方ID
    public String order_seller_id;

    public String payMethod;

    public String createdAt;
}
