/*
 * Receives location requests from MiscBridge; the wrapper holds no request value and expects a
 * ResultGPSItem.
 */
package com.lanvitor.android.webview.component;

import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.bean.ResultGPSItem;

public interface GpsComponent extends BaseComponent {

    void requestLocation(ResponseWrapper<Void, ResultGPSItem> handler);

}
