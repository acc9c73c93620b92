/*
 * Receives one file's outcome from a processor, keyed by file path: the resulting URL, a failure
 * message, or progress as a total and a current amount.
 */
package com.lanvitor.android.sdk.media.core.listener;

/**
 * Hears how a processor (the uploader) does with one file.
 */
public interface OnProcessorListener {
    void onProcessSuccess(String filePath, String url);

    void onProcessFail(String filePath, String msg);

    void onProcessProgress(String filePath, int total, int progress);
}
