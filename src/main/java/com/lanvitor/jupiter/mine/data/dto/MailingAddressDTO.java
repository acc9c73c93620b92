/*
 * Holds a delivery address tied to an order and copies it field for field into a MailingAddressVO.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.MailingAddressVO;

public class MailingAddressDTO implements Transformer<MailingAddressVO> {
    /**
     * The string fields start as "", so a field that is never set reaches the VO as an empty
     * string rather than null.
     */
    public String receiver = ""; //姓名
    public String mobile  = ""; //电话
    public String province  = ""; //省
    public String city  = ""; //市
    public String area  = ""; //区
    public String detailAddress  = ""; //详细地址
    /**
     * Defaults to 0 when not set; the value is copied to the VO unchanged.
     */
    public int orderId;

    @Override
    public MailingAddressVO transform() {
        MailingAddressVO mailingAddressVO = new MailingAddressVO();
        mailingAddressVO.detailAddress = detailAddress;
        mailingAddressVO.mobile = mobile;
        mailingAddressVO.province = province;
        mailingAddressVO.receiver = receiver;
        mailingAddressVO.area = area;
        mailingAddressVO.city = city;
        mailingAddressVO.orderId = orderId;
        return mailingAddressVO;
    }
}
