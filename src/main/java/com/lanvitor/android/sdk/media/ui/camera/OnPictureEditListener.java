/*
 * Implemented by CameraActivity, which stores each path as an image entity.
 */
package com.lanvitor.android.sdk.media.ui.camera;

/**
 * Hears that a picture file is ready: taken by the camera or saved after editing.
 */
public interface OnPictureEditListener {
    void onEditSucess(String path);
}
