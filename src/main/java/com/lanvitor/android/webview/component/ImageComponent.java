/*
 * Receives image requests from ImageBridge; each setter is called once per page event with a fresh
 * ResponseWrapper pairing the parsed request bean with the reply listener, and its second type
 * parameter names the result expected back.
 */
package com.lanvitor.android.webview.component;

import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.bean.BrowseImageItem;
import com.lanvitor.android.webview.bean.CutImageItem;
import com.lanvitor.android.webview.bean.PickImageItem;
import com.lanvitor.android.webview.bean.ResultBrowseImageItem;
import com.lanvitor.android.webview.bean.ResultCutImageItem;
import com.lanvitor.android.webview.bean.ResultPickImageItem;

public interface ImageComponent extends BaseComponent {

    void setPickHandler(ResponseWrapper<PickImageItem, ResultPickImageItem> handler);

    void setBrowseHandler(ResponseWrapper<BrowseImageItem, ResultBrowseImageItem> handler);

    void setCutHandler(ResponseWrapper<CutImageItem, ResultCutImageItem> handler);
}
