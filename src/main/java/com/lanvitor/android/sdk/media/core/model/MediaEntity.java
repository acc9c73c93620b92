/*
 * Holds one medium as a mutable bean: a MimeType code, a local path, an online path and an audio
 * text. An entity comes either from the no-argument constructor plus setters or from newBuilder().
 * The routers build browser entries with only fileType and onlinePath set, and read getOnlinePath
 * back after picking.
 */
package com.lanvitor.android.sdk.media.core.model;

/**
 * One picture, video or audio clip of the picker: where it lies on the device, where it went
 * online, and for audio the text it was heard as.
 */
public class MediaEntity {
    /**
     * Defaults to image (1), so an entity built without a fileType counts as a picture.
     */
    private int fileType = MimeType.ofImage();
    private String localPath;
    private String onlinePath;
    private String audioText;

    public MediaEntity() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    /**
     * The path to show: the local file when there is one, else the online copy.
     */
    public String getFinalPath() {
        // A null or empty localPath falls back to onlinePath, which may itself be null.
        return localPath != null && !localPath.isEmpty() ? localPath : onlinePath;
    }

    public static final class Builder {
        /**
         * One entity per builder: each setter writes straight into it, and build() returns that
         * same object. Building twice therefore yields one shared instance, and later builder
         * calls still change it.
         */
        private final MediaEntity entity = new MediaEntity();

        public Builder fileType(int fileType) {
            entity.fileType = fileType;
            return this;
        }

        public Builder localPath(String localPath) {
            entity.localPath = localPath;
            return this;
        }

        public Builder onlinePath(String onlinePath) {
            entity.onlinePath = onlinePath;
            return this;
        }

        public MediaEntity build() {
            return entity;
        }
    }
}
