/*
 * Processes one medium. syncProcess returns the processed entity directly, while asyncProcess
 * reports through an OnProcessorListener keyed by file path.
 */
package com.lanvitor.android.sdk.media.core.listener;

import android.content.Context;

import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;

/**
 * Works on one picked medium (upload, mark ...), in the caller's thread or in the background.
 */
public interface Processor {
    MediaEntity syncProcess(Context context, MediaEntity media, PhoenixOption option);

    void asyncProcess(Context context, MediaEntity media, PhoenixOption option, OnProcessorListener listener);
}
