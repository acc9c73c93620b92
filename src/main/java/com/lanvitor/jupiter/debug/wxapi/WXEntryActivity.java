/*
 * Empty subclass of Umeng's WeChat callback activity that inherits all of its handling.
 */
package com.lanvitor.jupiter.debug.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
