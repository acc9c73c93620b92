/*
 * Holds one order's payment summary in snake_case fields and turns it into the view-side PayVO
 * that the pay screen renders. transform copies the order fields across one at a time. It maps
 * each nested PayRecordsDTO through that record's own transform into a PayRecordVO, so the records
 * keep their list order. A null record list becomes an empty list, not a null one.
 */
package com.lanvitor.apps.destiny.pay.data.dto;

import com.lanvitor.android.rxvm.contract.Transformable2;
import com.lanvitor.apps.destiny.pay.data.vo.PayRecordVO;
import com.lanvitor.apps.destiny.pay.data.vo.PayVO;

import java.util.ArrayList;
import java.util.List;

public final class PayDTO implements Transformable2<PayVO> {
    public long order_id;

    public String order_code;

    public String seller_id;

    public String buyer_id;

    public String item_type;

    public long item_amount;

    public String item_id;

    public String status;

    public double pending_amount;

    public double already_paid_amount;

    public double order_total_amount;

    public long payment_status;

    public double buyer_should_pay_amount_yuan;

    public double seller_should_get_amount_yuan;

    public String created_at;

    public String updated_at;

    /**
     * Nested payment records. This may be null, and transform turns that case into an empty list.
     */
    public List<PayRecordsDTO> trade_records;

    @Override
    public PayVO transform() {
        PayVO payVO = new PayVO();

        payVO.orderId = order_id;
        payVO.sellerId = seller_id;
        payVO.buyerId = buyer_id;
        payVO.orderCode = order_code;
        payVO.itemType = item_type;
        payVO.itemAmount = item_amount;
        payVO.itemId = item_id;
        payVO.status = status;
        payVO.pendingAmount = pending_amount;
        payVO.alreadyPaidAmount = already_paid_amount;
        payVO.orderTotalAmount = order_total_amount;
        payVO.paymentStatus = payment_status;
        payVO.buyer_should_pay_amount_yuan = buyer_should_pay_amount_yuan;
        payVO.seller_should_get_amount_yuan = seller_should_get_amount_yuan;
        payVO.createdAt = created_at;

        // The list is created before the null check, so PayVO.tradeRecords is never null after
        // transform. PayActivity's divider check and the adapter therefore get an empty list when
        // there are no records.
        payVO.tradeRecords = new ArrayList<>();
        if (trade_records != null) {
            for (PayRecordsDTO recordsDTO : trade_records) {
                PayRecordVO recordVO = recordsDTO.transform();
                payVO.tradeRecords.add(recordVO);
            }
        }
        return payVO;
    }

    /**
     * One payment record. Its transform copies the trade id, codes, amount, order count, payer and
     * seller ids, creation time and pay method into a new PayRecordVO.
     */
    public static class PayRecordsDTO implements Transformable2<PayRecordVO> {
        public long num_of_order;

        public long trade_id;

        public double amount_yuan;

        public long cheniu_order_id;

        public String pay_method;

        public String order_code;

        public String trade_code;

        public String payer_id;

        public String payer_name;

        public String payer_mobile;

        public String status_text;

        public String order_seller_id;

        public String order_buyer_id;

        public String created_at;

        public String updated_at;

        public boolean is_last;

        public long status_info;

        public String status;

        public String tail_num;

        // 微金:交易类型
        public String weijin_type;

        // 微金:交易状态
        public String weijin_status;

        //最后通知时间
        public String weijin_notified_at;

        //代理人姓名
        public String operator_name;

        //银行名
        public String bank_name;

        @Override
        public PayRecordVO transform() {
            PayRecordVO recordVO = new PayRecordVO();

            recordVO.tradeId = trade_id;
            recordVO.orderCode = order_code;
            recordVO.cheniu_order_id = cheniu_order_id;
            recordVO.amountYuan = amount_yuan;
            recordVO.tradeCode = trade_code;
            recordVO.createdAt = created_at;
            recordVO.num_of_order = num_of_order;
            recordVO.payer_id = payer_id;
            recordVO.order_seller_id = order_seller_id;

            // A missing method is treated as Alipay, so payMethod is never null in the result.
            // That lets PayHistoryAdapter call equals on it directly.
            if (pay_method == null) {
                recordVO.payMethod = PayRecordVO.PAY_METHOD_ALI;
            } else {
                recordVO.payMethod = pay_method;
            }

            return recordVO;
        }
    }

}
