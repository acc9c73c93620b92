package com.lanvitor.jupiter.debug.wxapi;

import com.lanvitor.apps.destiny.pay.ui.BaseWeChatPayActivity;

/**
 * 微信支付界面的回调类
 */
public class WXPayEntryActivity extends BaseWeChatPayActivity {
}
