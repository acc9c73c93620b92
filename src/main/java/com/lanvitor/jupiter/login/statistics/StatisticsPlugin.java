/*
 * Exposes one shared CollectPlugin for StatisticsDTO packets, identified by a fixed plugin code;
 * every getPlugin call returns the same static instance.
 */
package com.lanvitor.jupiter.login.statistics;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;
import com.lanvitor.jupiter.login.data.dto.StatisticsDTO;

public class StatisticsPlugin {

    private final static String PLUGIN_CODE = "10014";

    /**
     * Created once when the class loads, so every caller shares this single object.
     */
    private static final CollectPlugin<StatisticsDTO> plugin =
        new CollectPlugin<StatisticsDTO>() {
            @Override public String pluginCode() {
                return PLUGIN_CODE;
            }

            @Override public void onTriggered(Application application, CollectBehavior<StatisticsDTO> collectBehavior) {

            }

        };

    public static CollectPlugin<StatisticsDTO> getPlugin() {
        return plugin;
    }
}
