/*
 * Pairs the share menu items with their click listener, set once in the constructor with no
 * setters; it is the result type of the wrapper given to ShareComponent's share handler.
 */
package com.lanvitor.android.webview.bean;

import com.lanvitor.android.webview.menu.sheet.OnShareItemClickListener;

import java.util.List;

public class ShareAdapterItem {
    private List<MenuItem> shareItemList;
    private OnShareItemClickListener listener;

    public ShareAdapterItem(List<MenuItem> shareItemList, OnShareItemClickListener listener) {
        this.shareItemList = shareItemList;
        this.listener = listener;
    }

    public List<MenuItem> getShareItemList() {
        return shareItemList;
    }

    public OnShareItemClickListener getListener() {
        return listener;
    }
}
