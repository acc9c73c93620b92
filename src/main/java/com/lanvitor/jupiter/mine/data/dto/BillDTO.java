/*
 * Converts one invoice record from a response into the BillVO used for display, copying a subset
 * of its fields and renaming several, such as amount to price, userPhone to tel and detailAddr to
 * location.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.BillVO;

import retrofit2.ext.Transformable;

/**
 * @description: 发票
 **/
public final class BillDTO implements Transformable<BillVO> {
    // 用户名
    public String userName;
    // 票据总金额
    public String amount;
    // 发票抬头
    public String receiptHead;
    // 用户手机号
    public String userPhone;
    // 省
    public String province;
    // 市
    public String city;
    // 区
    public String area;
    // 详细地址
    public String detailAddr;
    // 事由
    public String receiptContent;
    // 发票申请号
    public long receiptId;
    public String canReceiptAmount;
    // 原始订单号
    public long orderId;
    public String perReceiptAmount;
    // 快递单号
    public String courierNumber;
    // 快递公司
    public String expressCompany;
    public String dateUpdate;
    public String dateCreate;
    public String dateDelete;
    public String sendDate;
    public String auditPeople;
    public String auditPeopleId;
    public String auditDate;
    public int status;
    public String remark;
    /**
     * The receipt content, receipt and order IDs, audit data and every date except the creation
     * date are not carried over.
     */
    @Override
    public BillVO transform() {
        BillVO billVO = new BillVO();
        billVO.userName = this.userName;
        billVO.price = this.amount;
        billVO.receipName = this.receiptHead;
        billVO.tel = this.userPhone;
        billVO.province = this.province;
        billVO.city = this.city;
        billVO.area = this.area;
        billVO.location = this.detailAddr;
        billVO.remark = this.remark;

        billVO.state = this.status;
        billVO.canReceiptAmount = this.canReceiptAmount;
        billVO.perReceiptAmount = this.perReceiptAmount;
        billVO.deliveryNum = courierNumber;
        billVO.deliveryCompany = expressCompany;
        // The creation date, not the update or send date, becomes the timestamp.
        billVO.timestamp = dateCreate;
        // Every bill built here gets receipt type "1", whatever the response held.
        billVO.receiptType = "1";
        return billVO;
    }
}
