package com.lanvitor.jupiter.jpush;

import com.lanvitor.fengche.sdk.scjpush.OpenClickActivity;

/**
 * 极光推送点击响应入口类。
 */

public class JPushOpenClickActivity extends OpenClickActivity {
}
