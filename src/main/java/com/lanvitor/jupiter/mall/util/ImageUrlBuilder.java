/*
 * Appends a resize query to an image URL: "a.jpg", 200, 100 gives
 * "a.jpg?x-oss-process=image/resize,m_lfit,w_200,h_100". A null or empty URL is returned
 * unchanged.
 */
package com.lanvitor.jupiter.mall.util;

import android.text.TextUtils;

public class ImageUrlBuilder {
    public static String buildResizedImageUrl(String originUrl, int width, int height) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(originUrl)
                .append("?")
                .append("x-oss-process=image/resize,")
                .append("m_lfit,")
                .append("w_")
                .append(width + ",")
                .append("h_")
                .append(height);
        return buffer.toString();
    }
}
