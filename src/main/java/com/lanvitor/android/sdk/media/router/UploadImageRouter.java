/*
 * Uploads one local image synchronously and returns its online URL, or an empty string when the
 * upload yields no entity or no online path. The upload host comes from the picker option's media
 * uploader when that uploader has a non-empty host; otherwise a fixed default endpoint is used.
 */
package com.lanvitor.android.sdk.media.router;

import android.text.TextUtils;

import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;

/**
 * SCMediaSDK模块-- 上传图片接口路由类
 */
public class UploadImageRouter {


    /**
     * Blocks until uploadSync finishes; the result is never null.
     */
    public static String open(String path) {
        String uploadUrl;
        PhoenixOption option = SCPicker.with();
        if (option.getMediaUploader() == null || TextUtils.isEmpty(option.getMediaUploader()
                .getHost())) {
            uploadUrl = "https://media.example/upload/aliyun";
        } else {
            uploadUrl = option.getMediaUploader()
                    .getHost();
        }
        return uploadSync(uploadUrl, path);
    }

    private static String uploadSync(String uploadUrl, String path) {
        // The entity is tagged as an image and carries only the local path.
        MediaEntity media = MediaUploader.syncUploadMedia(uploadUrl, MediaEntity.newBuilder()
                .fileType(MimeType.ofImage())
                .localPath(path)
                .build(), null, null);
        String uploadUrlPath = "";
        if (media != null) {
            uploadUrlPath = media.getOnlinePath();
            if (TextUtils.isEmpty(uploadUrlPath)) {
                uploadUrlPath = "";
            }
        }
        return uploadUrlPath;

    }


}
