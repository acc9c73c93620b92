package com.lanvitor.android.sdk.prome.download;

/**
 * The network went away while downloading.
 */
public class FileDownloadDisconnectException extends RuntimeException {
}
