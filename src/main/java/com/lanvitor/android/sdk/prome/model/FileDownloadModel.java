/*
 * Plain record of one download's state, read from and written to JSON so a download can continue
 * where it stopped. The three paths are not stored. Each is derived through FileUtils, first the
 * target file from path and fileName, then the temp and info files from the target. Changing
 * either field therefore moves all three.
 */
package com.lanvitor.android.sdk.prome.model;

import com.lanvitor.android.sdk.prome.utils.FileUtils;

/**
 * One download, kept as JSON in its info file so it can resume. status: 0 new, 1 downloading,
 * 2 finished.
 */
public class FileDownloadModel {

    private String url;
    private String fileName;
    private String path;
    private int status;
    /**
     * Bytes already written, set against total for progress.
     */
    private long soFar;
    private long total;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSoFar() {
        return soFar;
    }

    public void setSoFar(long soFar) {
        this.soFar = soFar;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getTargetFilePath() {
        return FileUtils.getTargetFilePath(path, fileName);
    }

    public String getTempFilePath() {
        // Recomputed on every call from the current path and fileName.
        return FileUtils.getTempFilePath(getTargetFilePath());
    }

    public String getInfoFilePath() {
        return FileUtils.getInfoFilePath(getTargetFilePath());
    }
}
