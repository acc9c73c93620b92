/*
 * Gson-shaped form of the remote configuration and its conversion into Configuration. transform
 * copies the two flags and fills every missing section or list with empty values, so readers never
 * see null. It also cuts each heat-map entry point at its first '@'.
 */
package com.lanvitor.datacenter_setting.data;

import com.lanvitor.datacenter_setting.vo.Configuration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public final class ConfigurationDTO implements Transformable<Configuration> {

    public static final class HTMLConfiguration {
        public List<String> white;
        public List<String> black;
    }

    public static final class HeatMapConfiguration {
        public boolean enableEnterPoint = false;
        public List<String> enterPoints;
    }

    public boolean heatmap;

    public boolean isOpenSpm;

    public HTMLConfiguration html;

    public HeatMapConfiguration heatMapCfg;

    @Override
    public Configuration transform() {
        Configuration configuration = new Configuration();
        configuration.heatmap = heatmap;
        configuration.isOpenSpm = isOpenSpm;
        // The DTO's own nested objects are patched in place and then shared with the
        // Configuration, not copied.
        if (html == null)
            html = new HTMLConfiguration();
        if (html.white == null)
            html.white = new ArrayList<>();
        if (html.black == null)
            html.black = new ArrayList<>();
        configuration.html = html;
        if (heatMapCfg == null)
            heatMapCfg = new HeatMapConfiguration();
        // A missing enterPoints list forces enableEnterPoint to false, whatever the JSON said.
        if (heatMapCfg.enterPoints == null) {
            heatMapCfg.enableEnterPoint = false;
            heatMapCfg.enterPoints = new ArrayList<>();
        } else {
            processAnnotation(heatMapCfg.enterPoints);
        }
        configuration.heatMapCfg = heatMapCfg;
        return configuration;
    }

    /**
     * 个开关打上了注释，收集后去掉掉注释
     */
    private void processAnnotation(List<String> inputList) {
        if (inputList == null || inputList.isEmpty()) {
            return;
        }

        List<String> resultList = new ArrayList<>();
        for (String item : inputList) {
            // For example, "home@tab" becomes "home" and "@x" becomes an empty string. An item
            // without '@' is kept as is.
            int annotateIndex = item.indexOf("@");
            if (annotateIndex != -1) {
                item = item.substring(0, annotateIndex);
            }
            resultList.add(item);
        }
        inputList.clear();
        inputList.addAll(resultList);
    }
}
