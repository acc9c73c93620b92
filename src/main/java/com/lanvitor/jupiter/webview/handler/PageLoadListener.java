/*
 * Receives the page-load events forwarded by the title bar components: start, progress percentage,
 * error and finish.
 */
package com.lanvitor.jupiter.webview.handler;

public interface PageLoadListener {

    // 网络加载的百分比
    void onProgress(int p);

    // 网页开始加载回调
    void onPageStarted(String url);

    // 网页加载出错回调
    void onError(String url, int errorCode, String description);

    // 网页加载完成回调
    void onPageFinished(String url);

}
