/*
 * Collect plugin for ExposureDTO packets that only reports its code; onTriggered is empty, so the
 * plugin produces no packets itself.
 */
package com.lanvitor.android.exposure;

import android.app.Application;

import com.lanvitor.android.exposure.data.dto.ExposureDTO;
import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;

public class ExposureCollectPlugin implements CollectPlugin<ExposureDTO> {
    @Override
    public String pluginCode() {
        return "10012";
    }

    @Override
    public void onTriggered(Application application, CollectBehavior<ExposureDTO> behavior) {

    }
}
