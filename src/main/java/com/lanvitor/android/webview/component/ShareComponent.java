/*
 * Contract for native sharing: five share methods each take a kind code and the matching item
 * bean, and setShareHandler receives a wrapper that pairs ShareParams with a ShareAdapterItem
 * result.
 */
package com.lanvitor.android.webview.component;

import android.support.annotation.IntDef;

import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.bean.ShareAdapterItem;
import com.lanvitor.android.webview.bean.ShareBeautyItem;
import com.lanvitor.android.webview.bean.ShareLinkItem;
import com.lanvitor.android.webview.bean.ShareMultiImageItem;
import com.lanvitor.android.webview.bean.ShareParams;
import com.lanvitor.android.webview.bean.SharePicItem;
import com.lanvitor.android.webview.bean.ShareTextItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ShareComponent extends BaseComponent {

    int SHARE_BEAUTY = 0;
    int SHARE_LINK = 1;
    int SHARE_MULTI_IMAGE = 2;
    int SHARE_PIC = 3;
    int SHARE_TEXT = 4;

    @IntDef({SHARE_BEAUTY, SHARE_LINK, SHARE_MULTI_IMAGE, SHARE_PIC, SHARE_TEXT})
    @Retention(RetentionPolicy.SOURCE)
    @interface Platform {
    }

    void shareBeauty(@Platform int platform, ShareBeautyItem shareBeautyItem);

    void shareLink(@Platform int platform, ShareLinkItem shareLinkItem);

    void shareMultiImage(@Platform int platform, ShareMultiImageItem shareMultiImageItem);

    void sharePic(@Platform int platform, SharePicItem sharePicItem);

    void shareText(@Platform int platform, ShareTextItem shareTextItem);

    void setShareHandler(ResponseWrapper<ShareParams, ShareAdapterItem> handler);
}
