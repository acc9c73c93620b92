package com.lanvitor.android.upload;

/**
 * Passing this subtype to OssUploader turns on progress reports.
 */
public interface ProgressCallback2<T> extends UploadCallback<T> {
    /**
     * 上传进度回调
     *
     * @param current 当前进度
     * @param total   总进度
     */
    public abstract void onProgress(int current, int total);
}
