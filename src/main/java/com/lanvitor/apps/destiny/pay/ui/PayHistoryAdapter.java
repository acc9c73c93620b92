/*
 * Binds each PayRecordVO to one row of the payment history: a fixed paid status, a method label,
 * the amount formatted as yuan and the creation time.
 */
package com.lanvitor.apps.destiny.pay.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.apps.destiny.pay.R;
import com.lanvitor.apps.destiny.pay.data.vo.PayRecordVO;
import com.lanvitor.apps.destiny.util.AmountFormatter;

/**
 * 每条已支付记录对应一行
 */

public class PayHistoryAdapter extends BaseQuickAdapter<PayRecordVO> {

    public PayHistoryAdapter() {
        // Starts with no data; PayActivity fills it through setNewData.
        super(R.layout.pay_item_pay_history, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRecordVO vo) {
        helper.setText(R.id.tv_pay_status, mContext.getString(R.string.pay_paid))
                .setText(R.id.tv_pay_type, vo.payMethod.equals(PayRecordVO.PAY_METHOD_POSPLUS) ? mContext.getString(R.string.pay_pay_pos): mContext.getString(R.string.pay_pay_ali))
                .setText(R.id.tv_pay_money, String.format(mContext.getString(R.string.pay_pay_yuan), AmountFormatter.formatDouble(vo.amountYuan)))
                .setText(R.id.tv_pay_time, vo.createdAt)
        ;
    }
}
