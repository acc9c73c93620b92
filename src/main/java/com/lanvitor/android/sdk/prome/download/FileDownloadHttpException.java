package com.lanvitor.android.sdk.prome.download;

/**
 * The server answered neither 200 nor a 206 to a resume.
 */
public class FileDownloadHttpException extends RuntimeException {
}
