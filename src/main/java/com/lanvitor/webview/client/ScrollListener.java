/*
 * A callback for web view scrolling with new and old left/top offsets.
 */
package com.lanvitor.webview.client;

public interface ScrollListener {
    void onScroll(int l, int t, int oldl, int oldt);
}
