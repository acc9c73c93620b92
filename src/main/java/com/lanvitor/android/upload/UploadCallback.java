package com.lanvitor.android.upload;

/**
 * Exactly one of the two methods is expected per upload.
 */
public interface UploadCallback<T> {
    /**
     * 上传成功回调
     *
     * @param url 成功后的访问地址
     */
    void onSuccess(T url);

    /**
     * 上传失败回调
     *
     * @param e 失败异常
     */
    void onFailure(Exception e);
}
