/*
 * Route handler that opens the picker in browse mode over a list of online picture URLs, starting
 * at a given index and optionally allowing deletion. When the picker reports success, the online
 * paths of the media it hands back go to the router under the key "urls", tagged with the original
 * request code.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SCMediaSDK模块--打开相册并浏览、编辑图片路由类
 */
public class PhotoBrowser {

    /**
     * pictureUrls must be non-null, since its length is read unconditionally; an empty array
     * yields an empty media list.
     */
    public static void browsePhoto(Context context, final int requestCode, String[] pictureUrls,
                                   Integer currentIndex, Integer deleteEnable) {
        boolean enableDelete = false;

        if (currentIndex == null) {
            currentIndex = 0;
        }

        // Only the value 1 turns deletion on. Null defaults to 0, and any other number, such as 2,
        // leaves deletion off.
        if (deleteEnable == null) {
            deleteEnable = 0;
        }

        List<MediaEntity> mediaEntities = new ArrayList<>();
        for (int i = 0; i < pictureUrls.length; i++) {
            // Each entity carries only the online path, which is also the only field read back in
            // onPickSuccess.
            mediaEntities.add(MediaEntity.newBuilder().onlinePath(pictureUrls[i]).build());
        }

        String hostName;
        HostInfo hostInfo = Sdk.getHostInfo();
        hostName = hostInfo == null ? null : hostInfo.getAppName();
        // An absent host or an empty app name falls back to a fixed default theme name.
        if (TextUtils.isEmpty(hostName)) {
            hostName = "dafengche";
        }

        if (deleteEnable == 1) {
            enableDelete = true;
        }

        SCPicker.with()
                .theme(hostName)
                .enableDelete(enableDelete)
                .currentIndex(currentIndex)
                .mediaList(mediaEntities)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> medias) {
                        Map<String, Object> params = new HashMap<>();
                        List<String> map = new ArrayList<>();
                        for (int i = 0; i < medias.size(); i++) {
                            map.add(medias.get(i)
                                    .getOnlinePath());
                        }
                        params.put("urls", map);
                        Router.getCallback(requestCode, params);
                    }

                    @Override
                    public void onPickFailed(String e) {

                    }
                })
                .start(context, 3);
    }
}
