/*
 * An immutable value; in DownloadTask it is made once, when a download ends, with start 0, the
 * total length and the bytes written, for example (0, 10096, 10096) for a finished resumed file.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint;

/**
 * One block of a download: where it starts in the file, its length and how much of it is written.
 */
public class BlockInfo {
    private final long startOffset;
    private final long contentLength;
    private final long currentOffset;

    public BlockInfo(long startOffset, long contentLength, long currentOffset) {
        this.startOffset = startOffset;
        this.contentLength = contentLength;
        this.currentOffset = currentOffset;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }
}
