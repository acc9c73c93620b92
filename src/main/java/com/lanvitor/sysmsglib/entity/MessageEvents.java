/*
 * String constants naming message-center analytics events: opening the center, clicking a card,
 * the reminder settings button, switch and turn-on, and banner notifications on or off. Renaming a
 * constant keeps its event key, but editing a string value changes the key.
 */
package com.lanvitor.sysmsglib.entity;

public class MessageEvents {

    /**
     * 进入消息中心
     */
    public final static String OPEN = "SC_MESSAGE_OPEN";

    /**
     * 打开某个消息卡片
     */
    public final static String MESSAGE_CARD_CLICK = "SC_MESSAGE_MESSAGECARD_CLICK";

    /**
     * 提醒设置按钮点击
     */
    public final static String SETTING_CLICK = "SC_MESSAGE_SETTING_CLICK";

    /**
     * 提醒设置开关切换
     */
    public final static String SETTING_SWITCH = "SC_MESSAGE_SETTING_SWITCH";

    /**
     * 提醒设置打开
     */
    public final static String SETTING_TURN_ON = "SC_MESSAGE_SETTING_TURN_ON";

    /**
     * 横幅通知打开
     */
    public final static String NOTIFICATION_TURN_ON = "SC_MESSAGE_NOTIFICATION_TURN_ON";

    /**
     * 横幅通知关闭
     */
    public final static String NOTIFICATION_TURN_OFF = "SC_MESSAGE_NOTIFICATION_TURN_OFF";
}
