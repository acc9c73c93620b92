package com.lanvitor.android.sdk.prome.download;

/**
 * Wi-Fi is required and the device left it.
 */
public class FileDownloadNetworkPolicyException extends RuntimeException {
}
