/*
 * Declares callbacks for a file download's progress, its completion with the saved path, and its
 * errors.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

/**
 * The events of a file download: progress in percent, the path of the finished file, or an error.
 */
public interface OnDownloadListener {

    void onComplete(String originUrl, String downloadPath);

    void onError(int errorCode, String errorMsg);

    void onProgress(String downloadUrl, int progress);
}
