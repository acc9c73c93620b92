/*
 * Implements the Processor contract with no effect: syncProcess returns null instead of a
 * processed MediaEntity, and asyncProcess returns without ever invoking the supplied listener.
 */
package com.lanvitor.android.sdk.media.processor;

import android.content.Context;

import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener;
import com.lanvitor.android.sdk.media.core.listener.Processor;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;

public class WaterMarkProcessor implements Processor {
    @Override
    public MediaEntity syncProcess(Context context, MediaEntity media, PhoenixOption option) {
        return null;
    }

    @Override
    public void asyncProcess(Context context, MediaEntity media, PhoenixOption option, OnProcessorListener listener) {

    }
}
