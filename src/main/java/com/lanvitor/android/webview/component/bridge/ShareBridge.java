/*
 * Handles two share events from the web page and passes the results to a ShareComponent. For a
 * single share, the page's parameters are turned into one of five share item types, chosen by
 * "sharetype", and sent with the "platform" value to shareBeauty. For a general share, the page is
 * asked for share data again through a "shareBridge" send. The reply becomes ShareParams, which is
 * wrapped with the original call's listener in a ResponseWrapper and given to the component. If
 * the wrapper's sink later receives a non-null item, the fragment's MoreMenu shows it.
 */
package com.lanvitor.android.webview.component.bridge;

import com.jockey.JockeyCallback;
import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.bean.ShareAdapterItem;
import com.lanvitor.android.webview.bean.ShareBeautyItem;
import com.lanvitor.android.webview.bean.ShareLinkItem;
import com.lanvitor.android.webview.bean.ShareMultiImageItem;
import com.lanvitor.android.webview.bean.ShareParams;
import com.lanvitor.android.webview.bean.SharePicItem;
import com.lanvitor.android.webview.bean.ShareTextItem;
import com.lanvitor.android.webview.component.ShareComponent;
import com.lanvitor.android.webview.helper.util.MapParams;
import com.lanvitor.android.webview.menu.MoreMenu;

import java.util.Map;

public class ShareBridge extends BaseBridge {
    private static final String shareEvent = "H5ShareBridge";

    private static final String singleShareEvent = "H5SingleShareBridge";

    /**
     * May be null. dispatch then claims the events without binding handlers.
     */
    private ShareComponent shareComponent;

    ShareBridge(TowerFragment fragment, ShareComponent shareComponent) {
        super(fragment);
        this.shareComponent = shareComponent;
    }

    @Override
    protected boolean dispatch(String event) {
        boolean handled = false;
        switch (event) {
            case singleShareEvent:
                if (shareComponent != null) {
                    bindSingleShare();
                }
                handled = true;
                break;
            case shareEvent:
                if (shareComponent != null) {
                    bindShare();
                }
                handled = true;
                break;
        }
        return handled;
    }

    private void bindSingleShare(){
        // "sharetype" defaults to 2 (link) and "platform" to 0. Types 0 to 4 each build one item
        // and call shareBeauty. Any other value, such as 5, shares nothing, and the listener is
        // never called in this handler.
        getJockey().on(singleShareEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                int type = MapParams.getInt(params, "sharetype", 2);
                int channelType = MapParams.getInt(params, "platform", 0);

                // Type 0 is a picture share with a full image and a thumbnail, both null when
                // missing.
                if (type == 0) {
                    SharePicItem shareItem = new SharePicItem();
                    shareItem.injectPayloadData(params);
                    shareItem.setFullImage(MapParams.getString(params, "shareFullImage", null));
                    shareItem.setThumbnailImage(MapParams.getString(params, "shareThumbnailImage", null));
                    shareComponent.shareBeauty(channelType, shareItem);
                } else if (1 == type) {
                    ShareTextItem shareItem = new ShareTextItem();
                    shareItem.injectPayloadData(params);
                    shareItem.setText(MapParams.getString(params, "shareText", ""));
                    shareComponent.shareBeauty(channelType, shareItem);
                } else if (2 == type) {
                    ShareLinkItem shareItem = new ShareLinkItem();
                    shareItem.injectPayloadData(params);
                    shareItem.setTitle(MapParams.getString(params, "title", ""));
                    shareItem.setContent(MapParams.getString(params, "content", ""));
                    shareItem.setUrl(MapParams.getString(params, "url", ""));
                    shareItem.setImageUrl(MapParams.getString(params, "imageUrl", ""));
                    shareComponent.shareBeauty(channelType, shareItem);
                } else if (3 == type){
                    ShareBeautyItem shareItem = new ShareBeautyItem();
                    shareItem.injectPayloadData(params);
                    shareItem.setCarId(MapParams.getString(params, "carId", ""));
                    // If reading "imgs" throws, the error is printed and the share still goes out
                    // without images set.
                    try {
                        shareItem.setImgs(MapParams.getList(params, "imgs"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareItem.setBrand(MapParams.getString(params, "brand", ""));
                    shareItem.setAvatarUrl(MapParams.getString(params, "avatarUrl", ""));
                    shareItem.setCarUrl(MapParams.getString(params, "carUrl", ""));
                    shareItem.setDate(MapParams.getString(params, "date", ""));
                    shareItem.setMile(MapParams.getString(params, "mile", ""));
                    shareItem.setSeries(MapParams.getString(params, "series", ""));
                    shareItem.setPrice(MapParams.getString(params, "price", ""));

                    shareComponent.shareBeauty(channelType, shareItem);
                } else if (4 == type){
                    ShareMultiImageItem shareItem = new ShareMultiImageItem();
                    shareItem.injectPayloadData(params);
                    shareItem.setCarId(MapParams.getString(params, "carId", ""));
                    // Same handling as type 3: a failed "imgs" read is printed, and the other
                    // fields and the share still go ahead.
                    try {
                        shareItem.setImgs(MapParams.getList(params, "imgs"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareItem.setBrand(MapParams.getString(params, "brand", ""));
                    shareItem.setAvatarUrl(MapParams.getString(params, "avatarUrl", ""));
                    shareItem.setCarUrl(MapParams.getString(params, "carUrl", ""));
                    shareItem.setDate(MapParams.getString(params, "date", ""));
                    shareItem.setMile(MapParams.getString(params, "mile", ""));
                    shareItem.setSeries(MapParams.getString(params, "series", ""));
                    shareItem.setPrice(MapParams.getString(params, "price", ""));

                    shareComponent.shareBeauty(channelType, shareItem);
                }
            }
        });
    }

    /**
     * The incoming parameters are not used. Instead the page is asked for share data, and the
     * outer listener is kept (final) so the wrapper can answer the original call after that round
     * trip.
     */
    private void bindShare() {
        getJockey().on(shareEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, final OnCompletedListener listener) {


                getJockey().send("shareBridge", getFragment().createWebView(getFragment().getContext()), new JockeyCallback() {
                    @Override
                    public void call(Map<Object, Object> params) {

                        // Missing string fields become empty strings, and "beauty" defaults to 0.
                        final String title = MapParams.getString(params, "title", "");
                        final String content = MapParams.getString(params, "content", "");
                        final String url = MapParams.getString(params, "url", "");
                        final String image = MapParams.getString(params, "image", "");
                        final int beauty = MapParams.getInt(params, "beauty", 0);
                        ShareParams param = new ShareParams(title,content,url,image,beauty);
                        param.injectPayloadData(params);
                        // The original caller's listener goes with the params, so the reply to the
                        // page is handled through the wrapper and not in this callback.
                        ResponseWrapper wrapper = new ResponseWrapper<>(param, listener);
                        wrapper.setSink(new ResponseWrapper.ResultSink<ShareAdapterItem>() {
                            @Override
                            public void accept(ShareAdapterItem item) {
                                // Nothing is shown when the item is null or the fragment has no
                                // router helper.
                                if (item != null) {
                                    final MoreMenu moreMenu = getFragment().getRouterHelper();
                                    if (moreMenu != null) {
                                        moreMenu.showShare(item);
                                    }
                                }
                            }
                        });
                        // This runs on every share event, so the component is given a new wrapper
                        // for each share request.
                        shareComponent.setShareHandler(wrapper);
                    }
                });
            }
        });
    }


}
