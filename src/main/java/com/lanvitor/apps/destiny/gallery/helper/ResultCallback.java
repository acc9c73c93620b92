package com.lanvitor.apps.destiny.gallery.helper;

import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;

public interface ResultCallback {

    void onSuccess(List<File> files);

    /**
     * Implementations must accept a null list here.
     */
    void onComplete2(@Nullable List<File> files);

    void onError3(Exception e);
}
