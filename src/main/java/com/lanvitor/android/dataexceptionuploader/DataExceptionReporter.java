/*
 * Exposes one static plugin through getPlugin and hands packets to UploadManager through submit.
 * The plugin only supplies its code, and its onTriggered body is empty, so the plugin never
 * produces packets itself. The private constructor keeps the class static-only.
 */
package com.lanvitor.android.dataexceptionuploader;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;

/**
 * Holds the collect plugin for data exceptions and submits exception packets.
 */

public class DataExceptionReporter {

    private static final CollectPlugin<Data> plugin = new CollectPlugin<Data>() {
        @Override
        public String pluginCode() {
            return "10013";
        }

        @Override
        public void onTriggered(Application app, CollectBehavior<Data> collectBehavior) {
        }
    };
    private DataExceptionReporter() {
    }

    public static CollectPlugin<Data> getPlugin() {
        return plugin;
    }

    public static void submit(Data data) {
        UploadManager.submit(data);
    }
}
