package com.lanvitor.apps.destiny.gallery.helper;

import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;

/**
 * Outcome of a pick: success with files, cancel with a list that may be null, or failure with the
 * exception.
 */
public interface PickerCallback {

    void onSuccess(List<File> files);

    /**
     * Implementations must accept a null list here.
     */
    void onPickCanceled(@Nullable List<File> files);

    void onPickFailed(Exception e);
}
