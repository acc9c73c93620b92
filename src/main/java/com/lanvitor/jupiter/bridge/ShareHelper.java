/*
 * Turns a loosely typed parameter map into ShareSDKParams, including the nested mini-program
 * settings, and starts ShareDispatchActivity for one WeChat target. Every string field defaults to
 * "" when its key is missing.
 */
package com.lanvitor.jupiter.bridge;

import android.content.Context;

import com.lanvitor.android.webview.helper.util.MapParams;
import com.lanvitor.apps.destiny.model.MiniShareParam;
import com.lanvitor.apps.destiny.model.ShareSDKParams;
import com.lanvitor.jupiter.share.ShareDispatchActivity;

import java.util.Map;

public class ShareHelper {

    /**
     * Reads each key with a default through MapParams, so the result is fully populated even from
     * an empty map.
     */
    private static ShareSDKParams buildShareParams(Map<String, Object> params) {
        ShareSDKParams shareParams = new ShareSDKParams();
        shareParams.setImageUrl(MapParams.getString(params, "thumbURLString", ""));
        shareParams.setContent(MapParams.getString(params, "desc", ""));
        shareParams.setHasBeauty(MapParams.getInt(params, "beauty", 0));
        shareParams.setTitle(MapParams.getString(params, "title", ""));
        shareParams.setUrl(MapParams.getString(params, "shareURLString", ""));
        // Mini-program fields go into a separate MiniShareParam that is attached to the share
        // object below.
        MiniShareParam miniParams = new MiniShareParam();
        miniParams.setHdImage(MapParams.getString(params, "hdImage", ""));
        miniParams.setMiniDesc(MapParams.getString(params, "miniDesc", ""));
        int miniTypeN = 0;
        // miniProgramType arrives as a string and is parsed here. "2" becomes 2, a missing key
        // gives "0", and text such as "abc" falls back to 0 after the exception is printed.
        String miniTypeS = MapParams.getString(params, "miniProgramType", "0");
        if (null != miniTypeS) {
            try {
                miniTypeN = Integer.parseInt(miniTypeS);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        miniParams.setMiniProgramType(miniTypeN);
        miniParams.setMiniTitle(MapParams.getString(params, "miniTitle", ""));
        miniParams.setMiniURLString(MapParams.getString(params, "miniURLString", ""));
        miniParams.setPath(MapParams.getString(params, "path", ""));
        miniParams.setUserName(MapParams.getString(params, "userName", ""));
        shareParams.setMiniProgramProps(miniParams);
        return shareParams;
    }

    /**
     * The route's showLoading is optional: an absent one shows no loading. Each method only chooses the target, friend, moments or favorites; the parameter mapping is
     * shared.
     */
    public static class WxShare {

        public static void shareToFriend(Context context, Boolean anyQQFirst, Map<String, Object> shareParams, int requestCode) {
            // A null anyQQFirst counts as false, because the null check comes before unboxing;
            // requestCode is passed through unchanged.
            ShareDispatchActivity.start(
                    context,
                    anyQQFirst != null && anyQQFirst,
                    buildShareParams(shareParams),
                    requestCode,
                    ShareDispatchActivity.ShareTo.WxFri
            );
        }

        public static void shareToMoments(Context context, Boolean anyQQFirst, Map<String, Object> shareParams, int requestCode) {
            // Same conversion as shareToFriend, targeting WxCir.
            ShareDispatchActivity.start(
                    context,
                    anyQQFirst != null && anyQQFirst,
                    buildShareParams(shareParams),
                    requestCode,
                    ShareDispatchActivity.ShareTo.WxCir
            );
        }

        public static void shareToFavorite(Context context, Boolean anyQQFirst, Map<String, Object> shareParams, int requestCode) {
            ShareDispatchActivity.start(
                    context,
                    anyQQFirst != null && anyQQFirst,
                    buildShareParams(shareParams),
                    requestCode,
                    ShareDispatchActivity.ShareTo.WxFav
            );
        }

    }

}
