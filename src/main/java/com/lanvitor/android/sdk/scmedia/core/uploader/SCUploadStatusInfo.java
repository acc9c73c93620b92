/*
 * A mutable record of one upload's state, whose status is one of the int constants below.
 */
package com.lanvitor.android.sdk.scmedia.core.uploader;

/**
 * Where an upload stands: its key and local file, its status (uploading with a progress in
 * percent, or how it ended), the url it got and the reason it failed.
 */
public class SCUploadStatusInfo {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_CANCELED = 5;

    public String key;
    public String localUrl;
    /**
     * Starts as 0, which is STATUS_WAITING.
     */
    public int status;
    public int progress;
    public String remoteUrl;
    public String errorMsg;

    public SCUploadStatusInfo(String key, String localUrl) {
        this.key = key;
        this.localUrl = localUrl;
    }

    /**
     * Copies every field, so later changes to the original do not reach the copy.
     */
    SCUploadStatusInfo copy() {
        SCUploadStatusInfo copy = new SCUploadStatusInfo(key, localUrl);
        copy.status = status;
        copy.progress = progress;
        copy.remoteUrl = remoteUrl;
        copy.errorMsg = errorMsg;
        return copy;
    }

    /** A copy of the info as it stands now, for a callback or a query. */
    public static SCUploadStatusInfo snapshot(SCUploadStatusInfo info) {
        // The only public way to copy, since copy is package-private.
        return info.copy();
    }
}
