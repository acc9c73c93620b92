/*
 * Builds a resized-image URL by appending size parameters to the source URL and reports it to the
 * router at once, without any local image processing.
 */
package com.lanvitor.android.sdk.media.router;

import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * SCMediaSDK模块-- 裁剪图片接口路由类
 */
public class PhotoTailor {


    /**
     * @param requestCode 路由请求码
     * @param url         图片地址
     * @param width       宽
     * @param height      高
     */
    public static void tailorPhoto(final int requestCode, String url, String width, String height) {

        // An empty or null url sends no callback at all, so the caller hears nothing back.
        if (!TextUtils.isEmpty(url)) {
            StringBuilder tailUrl = new StringBuilder();
            // For url "a.jpg", width "200" and height "100", this yields "a.jpg@100h_200w_1e_1c";
            // note that height comes before width.
            tailUrl.append(url).append("@").append(height).append("h_").append(width).append("w_1e_1c");
            Map<String, Object> map = new HashMap<>();
            map.put("url", tailUrl.toString());
            map.put("result", "success");
            Router.getCallback(requestCode, map);
        }

    }
}
