package com.lanvitor.android.sdk.dataupload.collect;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;

/**
 * Stand-in for the data-upload SDK: a kind of packet, registered with UploadManager under its
 * plugin code; packets of the plugin's type parameter are uploaded under that code.
 */
public interface CollectPlugin<T> {
    String pluginCode();

    void onTriggered(Application application, CollectBehavior<T> collectBehavior);
}
