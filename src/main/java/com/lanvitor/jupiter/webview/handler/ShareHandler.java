/*
 * Implements ShareComponent by handing every share request to a ShareCallback supplied at
 * construction. The per-type share methods have empty bodies. Only setShareHandler does anything:
 * it passes the ResponseWrapper on unchanged, so the callback's implementer must show the share UI
 * and complete the response.
 */
package com.lanvitor.jupiter.webview.handler;

import android.content.Context;

import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.bean.ShareAdapterItem;
import com.lanvitor.android.webview.bean.ShareBeautyItem;
import com.lanvitor.android.webview.bean.ShareLinkItem;
import com.lanvitor.android.webview.bean.ShareMultiImageItem;
import com.lanvitor.android.webview.bean.ShareParams;
import com.lanvitor.android.webview.bean.SharePicItem;
import com.lanvitor.android.webview.bean.ShareTextItem;
import com.lanvitor.android.webview.component.ShareComponent;

public class ShareHandler implements ShareComponent {


  private Context context;
  private ShareCallback callback;

  public ShareHandler(Context context, ShareCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  /**
   * This method and the four per-type methods below it have empty bodies.
   */
  @Override public void sharePic(int position, SharePicItem item) {

  }

  @Override public void shareText(int position, ShareTextItem item) {

  }

  @Override public void shareLink(int position, ShareLinkItem item) {

  }

  @Override public void shareBeauty(int position, ShareBeautyItem item) {

  }

  @Override public void shareMultiImage(int position, ShareMultiImageItem item) {

  }

  /**
   * Requires a non-null callback from the constructor. The response is forwarded without being
   * completed here.
   */
  @Override public void setShareHandler(final ResponseWrapper<ShareParams, ShareAdapterItem> response) {


    //调出分享组件
    callback.onShareRequest(response);

  }


  /**
   * An implementer receives the raw request and is responsible for completing it.
   */
  public interface ShareCallback {

    void onShareRequest(ResponseWrapper<ShareParams, ShareAdapterItem> response);
  }
}
