package com.lanvitor.jupiter.mine.data.vo;

/**
 * AddressRepository.saveMailingAddress sends this object field by field; orderId ties the address
 * to an order.
 */
public class MailingAddressVO {

    /**
     * orderId : 2626969
     * receiver : test
     * province : 北京市
     * city : 北京市
     * area : 海淀区
     */

    public long orderId;
    public String receiver;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String detailAddress;

}
