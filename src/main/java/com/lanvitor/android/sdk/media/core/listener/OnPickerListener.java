/*
 * Receives one picker screen's outcome: a list of media on success, or an error message on
 * failure.
 */
package com.lanvitor.android.sdk.media.core.listener;

import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.util.List;

/**
 * Hears what a picker screen hands back: the media picked, taken or left after browsing, or why it
 * failed.
 */
public interface OnPickerListener {
    void onPickSuccess(List<MediaEntity> mediaList);

    void onPickFailed(String errorMessage);
}
