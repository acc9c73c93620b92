/*
 * Builds one WeChat request per call. share gets the media object from mediaOf, wraps it with the
 * title and description from the params, tags it with a transaction id and hands it to an IWXAPI
 * for the chosen scene. The callback hears about the start before anything is sent, and about an
 * error only when sendReq refuses the request; any later answer arrives outside this class.
 */
package com.lanvitor.apps.destiny.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvitor.apps.destiny.model.MiniShareParam;
import com.lanvitor.apps.destiny.model.ShareSDKParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信（好友、朋友圈、收藏）：a mini program when the params name one (friends only), else
 * the link, else the picture, else the text; the callback hears the start and a request WeChat
 * did not take.
 */
public class ShareController {

    private final Activity activity;
    private final ShareSDKParams params;
    private final ShareCallback callback;

    public ShareController(Activity activity, ShareSDKParams params, ShareCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    public void shareToWeixin() {
        share(SHARE_MEDIA.WEIXIN, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWeixinCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareToWeixinFavorite() {
        share(SHARE_MEDIA.WEIXIN_FAVORITE, SendMessageToWX.Req.WXSceneFavorite);
    }

    /** WeChat answers through its entry activity, not through an activity result. */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    private void share(SHARE_MEDIA platform, int scene) {
        callback.onShareStart(platform);
        WXMediaMessage message = new WXMediaMessage(mediaOf(scene));
        message.title = params.getTitle();
        message.description = params.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The platform name followed by the current millisecond count, so two requests in a row
        // from one platform get different ids unless they fall in the same millisecond.
        req.transaction = platform.name() + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // A false return means the request never left; true only means it was handed over, not
        // that the share finished.
        if (!api.sendReq(req)) {
            callback.onShareError(platform, new IllegalStateException("WeChat took no share request"));
        }
    }

    private WXMediaMessage.IMediaObject mediaOf(int scene) {
        MiniShareParam mini = params.getMiniProgramProps();
        // Mini program cards go only to single chats; the timeline and favourites scenes fall
        // through to the link, the picture or the text.
        if (scene == SendMessageToWX.Req.WXSceneSession && mini != null && !TextUtils.isEmpty(mini.getUserName())) {
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.userName = mini.getUserName();
            object.path = mini.getPath();
            object.miniprogramType = mini.getMiniProgramType();
            // An empty mini program URL falls back to the share link from the params.
            object.webpageUrl = TextUtils.isEmpty(mini.getMiniURLString()) ? params.getUrl() : mini.getMiniURLString();
            return object;
        }
        if (!TextUtils.isEmpty(params.getUrl())) {
            return new WXWebpageObject(params.getUrl());
        }
        if (!TextUtils.isEmpty(params.getImageUrl())) {
            // Reached only when the share link is empty.
            WXImageObject object = new WXImageObject();
            object.setImagePath(params.getImageUrl());
            return object;
        }
        // The last resort when there is no mini program, link or image; here the content serves as
        // both the text and the description.
        return new WXTextObject(params.getContent());
    }

    public interface ShareCallback {

        void onShareStart(SHARE_MEDIA platform);

        void onShareSuccess(SHARE_MEDIA platform);

        void onShareError(SHARE_MEDIA platform, Throwable throwable);

        void onCancel(SHARE_MEDIA platform);
    }
}
