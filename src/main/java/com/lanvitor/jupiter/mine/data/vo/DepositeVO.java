package com.lanvitor.jupiter.mine.data.vo;

/**
 * Shared holder for deposit, order and refund rows; isRefound marks the refund-detail case.
 */
public final class DepositeVO {
    /**
     * date : 07月17日 17:09
     * descript : 暂无评论
     * amount : 16.00
     * deposite : 11
     * state : 可提现 已提现
     * isDelete : false
     */

    public String date;
    public String img;
    public String name;
    public String descript;
    public String amount;
    public String deposite;
    public String state;
    public boolean isDelete;

    /**
     * isPay : true
     * orderStatus : 0
     * orderId : -1
     * orderToComment : true
     * orderCode : 218072123448228096
     */

    public String detailUrl;
    public boolean isPay;
    public int orderStatus;
    /**
     * The sample orderId is -1, so this is not always a real id.
     */
    public int orderId;
    public String commentUrl;
    public boolean orderToComment;
    /**
     * Kept as a String; the sample code is far beyond the int range.
     */
    public String orderCode;

    /**
     * 离婚车我的退款详情
     * <p>
     * orderType : DIVORCE_CAR_PRE
     * payerId : 2
     * payerType : USER
     * deductibleStatus : 4
     */
    public String orderType;
    public String payerId;
    public String payerType;
    public int deductibleStatus;

    public boolean isRefound; // 离婚车退款详情标识
}
