/*
 * Forwards activity lifecycle events to analytics and Bugtags. Each page is named by its page tag
 * for JupiterWebViewActivity and by its class simple name otherwise. onPageCreate reports to
 * SCCRoadmap. onPageResume and onPagePause pair the MobclickAgent, AnalyticsFacade page start or
 * end, and Bugtags resume or pause calls. Every exception is swallowed inside each method, so
 * tracking errors do not reach the activity.
 */
package com.lanvitor.jupiter.helper;

import android.app.Activity;
import android.os.Bundle;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.sdk.sccroadmap.SCCRoadmap;
import com.lanvitor.jupiter.analytics.AnalyticsFacade;
import com.lanvitor.jupiter.analytics.MobStatAnalytics;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;
import com.umeng.analytics.MobclickAgent;

public class PageTracker {

    public void onPageCreate(Activity activity, Bundle savedInstanceState) {
        try {
            // The second argument is 2 for web view pages and 0 for other pages.
            if (activity instanceof JupiterWebViewActivity) {
                // WebView 页面
                SCCRoadmap.onPageCreate(((JupiterWebViewActivity)activity).getPageTag(), 2);
            } else if (activity instanceof JupiterWebViewActivity) {
                SCCRoadmap.onPageCreate(activity.getClass().getSimpleName(), 1);
            } else {
                // 普通页面
                SCCRoadmap.onPageCreate(activity.getClass().getSimpleName(), 0);
            }
        } catch (Exception ignore) {
            //ignore;
        }
    }

    public void onPageResume(Activity activity) {
        try {
            // The calls run in order, so an exception from MobclickAgent skips the page tracking
            // and the Bugtags call for that event.
            MobclickAgent.onResume(activity);
            if (activity instanceof JupiterWebViewActivity) {
                // WebView 页面
                AnalyticsFacade.trackPageStart(((JupiterWebViewActivity)activity).getPageTag(),
                        MobStatAnalytics.PAGE_TYPE_WEBVIEW);
            } else {
                // 普通页面
                AnalyticsFacade.trackPageStart(activity.getClass().getSimpleName(), MobStatAnalytics.PAGE_TYPE_NORMAL);
            }
            //BUG TAGS
            Bugtags.onResume(activity);
        } catch (Exception ignore) {
            //ignore
        }
    }

    public void onPagePause(Activity activity) {
        try {
            MobclickAgent.onPause(activity);
            if (activity instanceof JupiterWebViewActivity) {
                // WebView 页面
                AnalyticsFacade.trackPageEnd(((JupiterWebViewActivity)activity).getPageTag(),
                        MobStatAnalytics.PAGE_TYPE_WEBVIEW);
            } else {
                // 普通页面
                AnalyticsFacade.trackPageEnd(activity.getClass().getSimpleName());
            }
            //BUG TAGS
            Bugtags.onPause(activity);
        } catch (Exception ignore) {
            //ignore
        }
    }
}
