/*
 * A bill or invoice record that can be passed around as Serializable, with small helpers that turn
 * the state code and address parts into display text and a colour.
 */
package com.lanvitor.jupiter.mine.data.vo;

import android.support.v4.content.ContextCompat;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.jupiter.mine.AppResources;

import java.io.Serializable;

public final class BillVO implements Serializable {

    /** 账单内容 **/
    public String billContent = "租赁费";

    /** 价格 **/
    public String price;

    /** 运单号 **/
    public String deliveryNum;

    /** 快递公司 **/
    public String deliveryCompany;

    /** 时间戳 **/
    public String timestamp;

    /** 可开票 **/
    public String canReceiptAmount;

    /** 已开票 **/
    public String perReceiptAmount;

    /** 发票类型 **/
    public String receiptType;

    /** 公司名称 **/
    public String receipName;

    /** 税号 **/
    public String dutyParagraph;

    /** 名字 **/
    public String userName;

    /** 电话 **/
    public String tel;

    /** 开票地址 **/
    public String area;

    public String province;

    public String city;

    /** 是否开票 **/
    public int state = 0;

    public String location;

    public String remark;

    /** 处理状态文案 **/
    public String getState() {
        // Only 0 maps to 待处理; any other value, including 2, reads 已寄出.
        return state == 0 ? "待处理" : "已寄出";
    }

    public int getColor() {
        // Green only for state 1; 0 and every other value get style_colorAccent2, so state 2 shows
        // 已寄出 in the accent colour. The colour is resolved through the application context reached
        // from Sdk.getHostInfo().
        return state == 1 ? ContextCompat.getColor(Sdk.getHostInfo().getApplication().getApplicationContext(),
                AppResources.StyleRes.style_green_1) :
                ContextCompat.getColor(Sdk.getHostInfo().getApplication().getApplicationContext(),
                        AppResources.StyleRes.style_colorAccent2);
    }

    public String getAreaName() {
        // Joins the parts with single spaces, e.g. 北京市, 北京市, 海淀区 gives "北京市 北京市 海淀区"; a null part
        // is concatenated as the text null.
        return province + " " + city + " " + area;
    }
}
