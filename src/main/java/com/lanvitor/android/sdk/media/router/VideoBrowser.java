/*
 * Lets the router open the media browser over a list of URLs and get back the URLs still there
 * afterwards. browsePhoto parses the JSON text into MediaEntity items typed by file ending. It
 * then sets them on SCPicker.with() together with the start index and the delete switch, and
 * starts screen 3. The browser's success result is mapped back to online paths and sent to
 * Router.getCallback.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SCMediaSDK模块--浏览图片和视频路由类
 */
public class VideoBrowser {

    /**
     * Opens the browser (start code 3) over medias, a JSON array of URLs; a URL ending in .mp4 is
     * a video. The URLs left after browsing go back under "urls". A null index means the first
     * one and deletion is off unless enableDelete is true. Medias that are no JSON array open
     * nothing.
     */
    public static void browsePhoto(Context context, final Integer requestCode, String medias,
                                   Integer index, Boolean enableDelete) {
        List<MediaEntity> mediaEntities = new ArrayList<>();
        try {
            JSONArray urls = new JSONArray(medias);
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                // The check is case-insensitive: "a/b.MP4" becomes a video and "a/c.jpg" a
                // picture. Every other ending, including other video formats, counts as a picture.
                int fileType = url.toLowerCase().endsWith(".mp4") ? MimeType.ofVideo() : MimeType.ofImage();
                mediaEntities.add(MediaEntity.newBuilder().fileType(fileType).onlinePath(url).build());
            }
        } catch (JSONException | NullPointerException e) {
            return;
        }

        SCPicker.with()
                .enableDelete(enableDelete != null && enableDelete)
                .currentIndex(index == null ? 0 : index)
                .mediaList(mediaEntities)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaList) {
                        // Without a requestCode the browser still works, but the remaining list is
                        // not reported.
                        if (requestCode == null) {
                            return;
                        }
                        // The entries were built with onlinePath only, so these are the caller's
                        // own URLs. For example, opening ["a.jpg","b.mp4"] and deleting the first
                        // returns ["b.mp4"].
                        List<String> urls = new ArrayList<>();
                        for (MediaEntity media : mediaList) {
                            urls.add(media.getOnlinePath());
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("urls", urls);
                        Router.getCallback(requestCode, params);
                    }

                    @Override
                    public void onPickFailed(String errorMessage) {

                    }
                })
                .start(context, 3);
    }
}
