/*
 * View-side form of an order's payment summary, produced by PayDTO.transform and rendered by
 * PayActivity.
 */
package com.lanvitor.apps.destiny.pay.data.vo;

import java.util.List;

public final class PayVO  {
    public static final int PAY_STATUS_UNPAY = 0;
    public static final int PAY_STATUS_PAID_PART = 1;
    public static final int PAY_STATUS_PAID_FINISH = 2;

    public long orderId;

    public String orderCode;

    public String sellerId;

    public String buyerId;

    public String itemType;

    public long itemAmount;

    public String itemId;

    public String status;

    /**
     * Drives PayActivity. It caps the amount the user may enter and pre-fills the input. A value
     * at or below zero after a payment makes the screen close with RESULT_OK.
     */
    public double pendingAmount;

    public double alreadyPaidAmount;

    public double orderTotalAmount;

    public long paymentStatus;

    public double buyer_should_pay_amount_yuan;

    public double seller_should_get_amount_yuan;

    public String createdAt;

    /**
     * Never null when the object is built by PayDTO.transform.
     */
    public List<PayRecordVO> tradeRecords;
}
