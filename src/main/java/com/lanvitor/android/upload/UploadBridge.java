/*
 * Starts an upload for a caller identified by a callback id and posts the outcome back through
 * Router as a small map with success, msg and url entries.
 */
package com.lanvitor.android.upload;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public final class UploadBridge {
    public static void upload(final int callbackId, String filePath, String dir, String name, String type) {
        // Only the exact type "internal" selects the DevQa-backed uploader; anything else, null
        // included, uses the default one.
        OssUploader uploader = "internal".equals(type) ? OssUploader.getInternalInstance() : OssUploader.getDefaultInstance();
        uploader.uploadFile(filePath, dir, name, new UploadCallback<String>() {
            @Override
            public void onSuccess(String url) {
                onUploadSuccess(url);
            }

            public void onUploadSuccess(String url) {
                Router.getCallback(callbackId, buildResult(true, "上传成功", url));
            }

            @Override
            public void onFailure(Exception e) {
                Router.getCallback(callbackId, buildResult(false, e.getMessage(), null));
            }
        });
    }

    private static Map<String, Object> buildResult(boolean success, String msg, String url) {
        Map<String, Object> uploadResult = new HashMap<>(3);
        uploadResult.put("success", success);
        // msg is left out when null, which e.getMessage() can return, and url appears only on
        // success.
        if (msg != null) {
            uploadResult.put("msg", msg);
        }
        if (url != null) {
            uploadResult.put("url", url);
        }
        return uploadResult;
    }
}
