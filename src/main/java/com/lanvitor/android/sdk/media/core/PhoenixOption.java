/*
 * Collects every setting of the media picker, camera and browser as one mutable object with
 * chained setters. Each setter returns the same instance, so calls chain as in VideoUploader and
 * VideoBrowser, and the getters are read back by the opened screens. Values that are never set
 * keep Java defaults: counts and indexes are 0, flags false, and the listener, loader and uploader
 * null; fileType starts as image.
 */
package com.lanvitor.android.sdk.media.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.ImageLoader;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.CarModel;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's settings: one shared instance (SCPicker.with()) that each caller sets up before
 * start(context, type) opens the picker (1), the camera (2) or the browser (3).
 */
public class PhoenixOption {

    private String theme;
    /**
     * Holds a MimeType code and defaults to image (1), so a caller that never calls fileType gets
     * pictures only; ofAll (0) lets pictures and videos both be offered.
     */
    private int fileType = MimeType.ofImage();
    private boolean enableUpload;
    private boolean enableCompress;
    /**
     * Stays 0 until it is set; the routers also pass 0 when their count argument is null.
     */
    private int maxPictureNumber;
    /**
     * startPictureIndex is where numbering of taken pictures begins (VideoUploader's startNum).
     * currentIndex is the item the browser opens on, for example 0 for the first.
     */
    private int startPictureIndex;
    private int currentIndex;
    /**
     * Never null: it starts empty, and mediaList(...) replaces a null argument with an empty list.
     */
    private List<MediaEntity> mediaList = new ArrayList<>();
    private boolean enableDelete;
    private boolean enablePictureBlur;
    private boolean enablePictureMark;
    private boolean enablePictureRotate;
    private boolean enableDownload;
    private boolean enableGif;
    private boolean zoomAnim;
    private String waterMarkText;
    private String waterMarkImage;
    private boolean enableCameraReverse;
    private boolean enableCameraModel;
    /**
     * Also never null. Unlike mediaList, a non-null list passed to enableCameraModel is kept by
     * reference, so later changes by the caller show here.
     */
    private List<CarModel> carModels = new ArrayList<>();
    private int carModelIndex;
    private boolean openClickSound;
    private int maxVideoNumber;
    private long videoMaxDuration;
    /**
     * Receives the result of whichever screen start() opens; it is null until set.
     */
    private OnPickerListener onPickerListener;
    private ImageLoader imageLoader;
    private MediaUploader mediaUploader;

    /**
     * Every setter follows this pattern: it stores the value and returns this, so settings chain
     * and a later call overwrites an earlier one.
     */
    public PhoenixOption theme(String theme) {
        this.theme = theme;
        return this;
    }

    public PhoenixOption fileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public PhoenixOption enableUpload(boolean enableUpload) {
        this.enableUpload = enableUpload;
        return this;
    }

    public PhoenixOption enableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
        return this;
    }

    public PhoenixOption maxPictureNumber(int maxPictureNumber) {
        this.maxPictureNumber = maxPictureNumber;
        return this;
    }

    public PhoenixOption maxVideoNumber(int maxVideoNumber) {
        this.maxVideoNumber = maxVideoNumber;
        return this;
    }

    public PhoenixOption videoMaxDuration(long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
        return this;
    }

    public PhoenixOption startPictureIndex(int startPictureIndex) {
        this.startPictureIndex = startPictureIndex;
        return this;
    }

    public PhoenixOption currentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public PhoenixOption mediaList(List<MediaEntity> mediaList) {
        // Copies into a new list, so the caller can change or reuse its own list afterwards
        // without changing what the browser shows.
        this.mediaList = mediaList == null ? new ArrayList<MediaEntity>() : new ArrayList<>(mediaList);
        return this;
    }

    public PhoenixOption enableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
        return this;
    }

    public PhoenixOption enablePictureBlur(boolean enablePictureBlur) {
        this.enablePictureBlur = enablePictureBlur;
        return this;
    }

    public PhoenixOption enablePictureMark(boolean enablePictureMark) {
        this.enablePictureMark = enablePictureMark;
        return this;
    }

    public PhoenixOption enablePictureRotate(boolean enablePictureRotate) {
        this.enablePictureRotate = enablePictureRotate;
        return this;
    }

    public PhoenixOption enableDownload(boolean enableDownload) {
        this.enableDownload = enableDownload;
        return this;
    }

    public PhoenixOption enableGif(boolean enableGif) {
        this.enableGif = enableGif;
        return this;
    }

    public PhoenixOption zoomAnim(boolean zoomAnim) {
        this.zoomAnim = zoomAnim;
        return this;
    }

    public PhoenixOption waterMarkText(String waterMarkText) {
        this.waterMarkText = waterMarkText;
        return this;
    }

    public PhoenixOption waterMarkImage(String waterMarkImage) {
        this.waterMarkImage = waterMarkImage;
        return this;
    }

    public PhoenixOption enableCameraReverse(boolean enableCameraReverse) {
        this.enableCameraReverse = enableCameraReverse;
        return this;
    }

    /**
     * Sets the template switch, the list and the starting template together. The index should
     * therefore point into the list given in the same call; for example, 2 templates with index 1
     * start on the second.
     */
    public PhoenixOption enableCameraModel(boolean enableCameraModel, List<CarModel> carModels, int carModelIndex) {
        this.enableCameraModel = enableCameraModel;
        this.carModels = carModels == null ? new ArrayList<CarModel>() : carModels;
        this.carModelIndex = carModelIndex;
        return this;
    }

    public PhoenixOption openClickSound(boolean openClickSound) {
        this.openClickSound = openClickSound;
        return this;
    }

    public PhoenixOption onPickerListener(OnPickerListener onPickerListener) {
        this.onPickerListener = onPickerListener;
        return this;
    }

    public PhoenixOption imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public PhoenixOption mediaUploader(MediaUploader mediaUploader) {
        this.mediaUploader = mediaUploader;
        return this;
    }

    /**
     * Hands SCPicker only the context and the type code (1 picker, 2 camera, 3 browser), not this
     * object, so every option must be set before this call.
     */
    public void start(Context context, int type) {
        new SCPicker().start(context, type);
    }

    public String getTheme() {
        return theme;
    }

    public int getFileType() {
        return fileType;
    }

    public boolean isEnableUpload() {
        return enableUpload;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public int getMaxPictureNumber() {
        return maxPictureNumber;
    }

    public int getMaxVideoNumber() {
        return maxVideoNumber;
    }

    public long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public int getStartPictureIndex() {
        return startPictureIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this option's
     * state.
     */
    public List<MediaEntity> getMediaList() {
        return mediaList;
    }

    public boolean isEnableDelete() {
        return enableDelete;
    }

    public boolean isEnableGif() {
        return enableGif;
    }

    public String getWaterMarkText() {
        return waterMarkText;
    }

    public boolean isEnableCameraModel() {
        return enableCameraModel;
    }

    public List<CarModel> getCarModels() {
        return carModels;
    }

    public int getCarModelIndex() {
        return carModelIndex;
    }

    public boolean isOpenClickSound() {
        return openClickSound;
    }

    public OnPickerListener getOnPickerListener() {
        return onPickerListener;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public MediaUploader getMediaUploader() {
        return mediaUploader;
    }
}
