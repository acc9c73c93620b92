package com.lanvitor.jupiter.data.dto;

public class ConsumerAttentionDTO {

    /**
     * Values compared against the type field below, each code matching one kind of entry.
     */
    public static final int TYPE_CONSULT = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_SWITCH_MODE = 3;

    /**
     * appointmentId : 预约单id
     * content :
     * imgUrl : 图片
     * targetUrl : 跳转链接
     * title : stirng
     * type : 1、咨询记录 2、普通 3、切换卖车管理
     */

    public String appointmentId;
    public String content;
    public String imgUrl;
    public String targetUrl;
    public String title;
    public int type;

}
