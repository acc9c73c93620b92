/*
 * Hook that lets the host claim a navigation before JockeyWebView applies its own URL rules.
 */
package com.lanvitor.webview;

import android.webkit.WebView;

public interface ShouldOverrideUrlListener {

    /**
     * 方便外界拦截URL进行处理
     * 
     * @return 返回true则表示由外界处理,webview不进行跳转
     */
    boolean shouldOverrideUrl(WebView view, String url);
}
