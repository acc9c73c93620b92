/*
 * Callbacks of one download run: a start, repeated progress in bytes against the total, then
 * either the finished file's path or a pause with its reason code.
 */
package com.lanvitor.android.sdk.prome.download;

/**
 * Progress of one download. onPause's code: 1 HTTP error, 2 Wi-Fi required but gone, 3 no network,
 * 4 no space, 5 other error, 6 connection error while the network is up.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(long progress, long total);

    void onFinish(String targetFilePath);

    void onPause(int errorCode);
}
