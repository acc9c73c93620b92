/*
 * A mutable record that a task's download thread writes while threads such as StatusUtil's callers
 * read it. Both fields are volatile, so readers see the latest write. The setters are
 * package-private, so code outside this package changes the record only through update.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint;

import java.io.File;

/**
 * What is known of a file being downloaded: its url, the whole length (-1 while unknown) and how
 * many bytes from its start are written, so a later task resumes from there.
 */
public class BreakpointInfo {
    private final String url;
    private final File file;
    /**
     * Stays -1 until a server reply gives a length, or until a download without one ends and its
     * written size is used instead.
     */
    private volatile long totalLength = -1;
    private volatile long totalOffset;

    public BreakpointInfo(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getTotalOffset() {
        return totalOffset;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    void setTotalOffset(long totalOffset) {
        this.totalOffset = totalOffset;
    }

    /** All of the file is written. */
    public boolean isCompleted() {
        // An unknown length (-1) is never complete; an offset of 1000 with a length of 1000 is
        // complete and 999 is not, and a length of 0 is complete at once.
        return totalLength >= 0 && totalOffset >= totalLength;
    }

    /** Records the length and written part; the download task calls it as it goes. */
    public static void update(BreakpointInfo info, long totalLength, long totalOffset) {
        // The length is written first and then the offset.
        info.setTotalLength(totalLength);
        info.setTotalOffset(totalOffset);
    }
}
