package com.lanvitor.android.sdk.scmedia.api.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * 缓存工具类
 *
 */

public class SCCacheUtils {

    public static void getCover(Context context, String videoUrl, long captureTime, final ResultCallback<Bitmap> resultCallback) {
        String url = String.format(Locale.CHINA, "scc://getCover/scmedia_cache?videoUrl=%s&captureTime=%d", URLEncoder.encode(videoUrl), captureTime);
        try {
            Router.parseRoute(url).executeWithCallback(context, new RouteCallback() {
                @Override
                public void onResult(Map<String, Object> resultData) {
                    // A missing bitmap entry yields null, which the callback must accept.
                    Bitmap bitmap = (Bitmap) resultData.get("bitmap");
                    resultCallback.onResultBack(bitmap);
                }
            });
        } catch (Exception e) {
            SCMediaLog.loge("scmedia-api", "getCover Route invoke error " + e.getMessage());
        }
    }

    public static void getSurplusSize(Context context, String videoUrl, final ResultCallback<Long> resultCallback) {
        try {
            String url = String.format(Locale.CHINA, "scc://getSurplusSize/scmedia_cache?videoUrl=%s", URLEncoder.encode(videoUrl));
            Router.parseRoute(url).executeWithCallback(context, new RouteCallback() {
                @Override
                public void onResult(Map<String, Object> resultData) {
                    // The value is cast straight to Long, and a missing entry is passed on as
                    // null.
                    Long surplusSize = (Long) resultData.get("surplusSize");
                    resultCallback.onResultBack(surplusSize);
                }
            });
        } catch (Exception e) {
            SCMediaLog.loge("scmedia-api", "getSurplusSize Route invoke error " + e.getMessage());
        }
    }

    /**
     * Receives the routed value, or null when the result map lacked it.
     */
    public interface ResultCallback<T> {
        void onResultBack(@Nullable T t);
    }

}
