/*
 * Declares the single callback through which an upload reports its status.
 */
package com.lanvitor.android.sdk.scmedia.core.uploader;

/**
 * Told each change of an upload: its progress while it runs, then how it ended.
 */
public interface ISCUploadCallback {

    void onStatusChange(SCUploadStatusInfo statusInfo);
}
