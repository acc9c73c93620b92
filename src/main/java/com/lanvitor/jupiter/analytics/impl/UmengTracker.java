/*
 * Reports to Umeng's MobclickAgent. Page start and end go by name only and drop the type, while
 * events go as object maps tied to the host application taken from the SDK host info.
 */
package com.lanvitor.jupiter.analytics.impl;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.jupiter.analytics.api.TrackerApi;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

class UmengTracker implements TrackerApi {


    @Override
    public void pageStart(String page, int type) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void pageEnd(String page, int type) {
        MobclickAgent.onPageEnd(page);

    }

    @Override
    public void event(String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(Sdk.getHostInfo().getApplication(), event, params);
    }
}
